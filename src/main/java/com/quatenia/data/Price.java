/*
 * Holds a currency code and an amount, and maps the code to a display symbol and to an English
 * currency name. Both lookups are string switches over the same codes in the same order, and a
 * code missing from either one falls through to the default and comes back unchanged. Equality and
 * hashing use only the currency code, so the amount plays no part in either.
 */
package com.quatenia.data;

import java.io.Serializable;

public class Price implements Serializable
{
    /**
     * Matched case-sensitively by both switches, so a lowercase code reaches the default; a null
     * code makes both switches throw NullPointerException, as any switch on a null String does.
     */
    private String currencyCode;
    /**
     * Not read by the lookups, equals or hashCode.
     */
    private float amount;

    /**
     * Leaves both fields unset, so setCurrencyCode must run before getSymbol or getCurrencyName.
     */
    public Price() {
    }

    public String getCurrencyCode() {
        return this.currencyCode;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public float getAmount() {
        return this.amount;
    }

    /**
     * Returns a short display symbol; dollar currencies other than USD carry a regional prefix to
     * stay distinct from the plain "$", as in "AU$", "NZ$", "C$", "HK$", "SG$" and "NT$".
     */
    public String getSymbol() {
        String symbol;
        switch(this.currencyCode) {
            case "EUR":
                symbol = "€";
                break;
            case "GBP":
                symbol = "£";
                break;
            case "USD":
                symbol = "$";
                break;
            case "CHF":
                symbol = "Fr.";
                break;
            // NOK, SEK, ISK, RUB, MAD and the other codes mapped to themselves return the same
            // text the default would, so removing such a case changes no output.
            case "NOK":
                symbol = "NOK";
                break;
            case "SEK":
                symbol = "SEK";
                break;
            case "DKK":
                symbol = "Dkr";
                break;
            case "ISK":
                symbol = "ISK";
                break;
            case "PLN":
                symbol = "zł";
                break;
            case "CZK":
                symbol = "Kč";
                break;
            case "RON":
                symbol = "lei";
                break;
            case "HUF":
                symbol = "Ft";
                break;
            case "LTL":
                symbol = "Lt";
                break;
            case "UAH":
                symbol = "грн";
                break;
            case "RSD":
                symbol = "din.";
                break;
            case "MKD":
                symbol = "ден";
                break;
            case "HRK":
                symbol = "kn";
                break;
            case "BGN":
                // This case is written with Unicode escapes, so unlike the literal glyphs around
                // it, it does not depend on the source file encoding.
                symbol = "\u043b\u0432";
                break;
            case "ILS":
                symbol = "₪";
                break;
            case "TRY":
                symbol = "TL";
                break;
            case "RUB":
                symbol = "RUB";
                break;
            case "MAD":
                symbol = "MAD";
                break;
            case "AUD":
                symbol = "AU$";
                break;
            case "NZD":
                symbol = "NZ$";
                break;
            case "CAD":
                symbol = "C$";
                break;
            case "INR":
                symbol = "Rs";
                break;
            case "CNY":
                // The CN prefix keeps the yuan apart from the plain ¥ used for JPY.
                symbol = "CN¥";
                break;
            case "JPY":
                symbol = "¥";
                break;
            case "MYR":
                symbol = "RM";
                break;
            case "IDR":
                symbol = "Rp";
                break;
            case "PHP":
                symbol = "₱";
                break;
            case "THB":
                symbol = "฿";
                break;
            case "MOP":
                symbol = "MOP";
                break;
            case "HKD":
                symbol = "HK$";
                break;
            case "SGD":
                symbol = "SG$";
                break;
            case "TWD":
                symbol = "NT$";
                break;
            case "AED":
                symbol = "AED";
                break;
            case "BDT":
                symbol = "BDT";
                break;
            case "BHD":
                symbol = "BHD";
                break;
            case "EGP":
                symbol = "EGP";
                break;
            case "PKR":
                symbol = "PKR";
                break;
            case "SAR":
                symbol = "SAR";
                break;
            case "WST":
                symbol = "WST";
                break;
            case "SBD":
                symbol = "SBD";
                break;
            case "FJD":
                symbol = "F$";
                break;
            case "TOP":
                symbol = "TOP";
                break;
            case "PGK":
                symbol = "PGK";
                break;
            case "ZAR":
                symbol = "ZAR";
                break;
            case "VUV":
                symbol = "VUV";
                break;
            case "OMG":
                symbol = "OMG";
                break;
            case "LKR":
                symbol = "LKR";
                break;
            case "NPR":
                symbol = "NPR";
                break;
            case "OMR":
                symbol = "\ufdfc";
                break;
            // An unknown code is shown as the code itself, so for any non-null code the result is
            // never null.
            default:
                symbol = this.currencyCode;
        }

        return symbol;
    }

    /**
     * Returns an English name for the code from the same case list as getSymbol; a currency added
     * to only one of the two switches shows its raw code in the other.
     */
    public String getCurrencyName() {
        String currency;
        switch(this.currencyCode) {
            case "EUR":
                currency = "Euro";
                break;
            case "GBP":
                currency = "British Pound";
                break;
            case "USD":
                currency = "United States dollar";
                break;
            case "CHF":
                currency = "Swiss franc";
                break;
            case "NOK":
                currency = "Norwegian krone";
                break;
            case "SEK":
                currency = "Swedish krona";
                break;
            case "DKK":
                currency = "Danish krone";
                break;
            case "ISK":
                currency = "Icelandic krona";
                break;
            case "PLN":
                currency = "Polish zloty";
                break;
            case "CZK":
                currency = "Czech koruna";
                break;
            case "RON":
                currency = "Romanian leu";
                break;
            case "HUF":
                currency = "Hungarian forint";
                break;
            case "LTL":
                currency = "Lithuanian litas";
                break;
            case "UAH":
                currency = "Ukrainian hryvnia";
                break;
            case "RSD":
                currency = "Serbian dinar";
                break;
            case "MKD":
                currency = "Macedonian denar";
                break;
            case "HRK":
                currency = "Croatian kuna";
                break;
            case "BGN":
                currency = "Bulgarian lev";
                break;
            case "ILS":
                currency = "Israeli new shekel";
                break;
            case "TRY":
                currency = "Turkish lira";
                break;
            case "RUB":
                currency = "Russian ruble";
                break;
            case "MAD":
                currency = "Morrocan dirham";
                break;
            case "AUD":
                currency = "Australian dollar";
                break;
            case "NZD":
                currency = "New Zealand dollar";
                break;
            case "CAD":
                currency = "Canadian dollar";
                break;
            case "INR":
                currency = "Indian rupee";
                break;
            case "CNY":
                currency = "Chinese yuan renminbi";
                break;
            case "JPY":
                currency = "Japanese yen";
                break;
            case "MYR":
                currency = "Malaysian ringgit";
                break;
            case "IDR":
                currency = "Indonesian rupiah";
                break;
            case "PHP":
                currency = "Philippine peso";
                break;
            case "THB":
                currency = "Thai baht";
                break;
            case "MOP":
                currency = "Macanese pataca";
                break;
            case "HKD":
                currency = "Hong Kong dollar";
                break;
            case "SGD":
                currency = "Singapore dollar";
                break;
            case "TWD":
                currency = "New Taiwan dollar";
                break;
            case "AED":
                currency = "UAE Dirham";
                break;
            case "BDT":
                currency = "Bangladesh taka";
                break;
            case "BHD":
                currency = "Bahraini dinar";
                break;
            case "EGP":
                currency = "Egyptian pound";
                break;
            case "PKR":
                currency = "Pakistani rupee";
                break;
            case "SAR":
                currency = "Saudi riyal";
                break;
            case "WST":
                currency = "Samoan tala";
                break;
            case "SBD":
                currency = "Solomon Islands dollar";
                break;
            case "FJD":
                currency = "Fiji dollar";
                break;
            case "TOP":
                // The escaped quote is an ordinary apostrophe in the resulting string.
                currency = "Tongan Pa\'Anga";
                break;
            case "PGK":
                currency = "Papua New Guinean kina";
                break;
            case "ZAR":
                currency = "South African rand";
                break;
            case "VUV":
                currency = "Vanuatu vatu";
                break;
            case "OMG":
                currency = "Omani rial";
                break;
            case "LKR":
                currency = "Sri Lankan rupee";
                break;
            case "NPR":
                currency = "Nepalese rupee";
                break;
            case "OMR":
                currency = "Omani Rial";
                break;
            // An unknown code falls back to the code itself, as in getSymbol.
            default:
                currency = this.currencyCode;
        }

        return currency;
    }

    public boolean equals(Object o) {
        // Two prices are equal when they share a class and a currency code, whatever their
        // amounts; if the argument's code is null, this call throws NullPointerException.
        return o == this || (o != null && o.getClass() == this.getClass() && ((Price)o).getCurrencyCode().equals(this.currencyCode));
    }

    public int hashCode() {
        // Consistent with equals because only the code is hashed, and a null code hashes to 0; a
        // HashSet of Price therefore keeps one entry per currency.
        return this.currencyCode == null ? 0 : this.currencyCode.hashCode();
    }
}
