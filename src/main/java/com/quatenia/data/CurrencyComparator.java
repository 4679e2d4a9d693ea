/*
 * Orders Price entries by currency name, compared case-sensitively; getSortedCurrencies uses it,
 * so currencies come out alphabetical by name rather than by code.
 */
package com.quatenia.data;

import java.util.Comparator;

class CurrencyComparator implements Comparator<Object> {
	final ParameterCache cache;
	CurrencyComparator(ParameterCache parametercache) {
		cache = parametercache;
	}

    public int compareNames(Price p1, Price p2){
    	return p1.getCurrencyName().compareTo(p2.getCurrencyName());
    }

	@Override
	public int compare(Object object, Object object2) {
		return this.compareNames((Price)object, (Price)object2);
	}

}
