/*
 * Parses one fixed-width leg record into an airline, two airports, departure and arrival times, an
 * optional via code, an age, a refresh type and a price in cents, then formats those values for
 * display. The airline and airport objects are looked up by code in the ParameterCache singleton.
 */
package com.quatenia.data;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class Leg {
    private Airline airline;
    private Airport origin;
    private Airport destination;
    private Date departure;
    private Date arrival;
    private String via;
    private int ageInMinutes;
    private int refreshType;
    private int priceCents;

    public Leg(String leg) {
        // Layout by character position: 0-2 airline, 2-5 origin, 5-8 destination, 8-16 departure
        // day, month, hour and minute, 16-24 arrival day, month, hour and minute (two digits
        // each), then an optional three-letter via code, five digits of age in minutes, one
        // refresh-type digit and the price in cents to the end.
        int offset = 24;
        ParameterCache params = ParameterCache.getInstance();
        this.airline = params.getAirline(leg.substring(0, 2));
        this.origin = params.getAirport(leg.substring(2, 5));
        this.destination = params.getAirport(leg.substring(5, 8));
        int depDay = Integer.parseInt(leg.substring(8, 10));
        int depMonth = Integer.parseInt(leg.substring(10, 12));
        int depHour = Integer.parseInt(leg.substring(12, 14));
        int depMin = Integer.parseInt(leg.substring(14, 16));
        int arrDay = Integer.parseInt(leg.substring(16, 18));
        Date now = new Date();
        Calendar depCal = Calendar.getInstance();
        // The record has no year, so the current one is assumed. A time
        // already past moves to next year: in December, a "0501" date becomes May of next year.
        depCal.set(Calendar.getInstance().get(Calendar.YEAR), depMonth - 1, depDay, depHour, depMin, 0);
        if(depCal.getTime().before(now)) {
            depCal.set(Calendar.getInstance().get(Calendar.YEAR) + 1, depMonth - 1, depDay, depHour, depMin, 0);
        }

        this.departure = depCal.getTime();

        int arrMonth = Integer.parseInt(leg.substring(18, 20));
        int arrHour = Integer.parseInt(leg.substring(20, 22));
        int arrMin = Integer.parseInt(leg.substring(22, 24));
        Calendar arrCal = Calendar.getInstance();
        // Arrival gets its own year check against now, independent of the departure's.
        arrCal.set(arrCal.get(Calendar.YEAR), arrMonth - 1, arrDay, arrHour, arrMin, 0);
        if(arrCal.getTime().before(now)) {
            arrCal.set(Calendar.getInstance().get(Calendar.YEAR) + 1, arrMonth - 1, arrDay, arrHour, arrMin, 0);
        }

        this.arrival = arrCal.getTime();
        int ageLength = 5;
        this.via = leg.substring(24, 27);
        // Letters of either case at positions 24-27 mark a via code; otherwise those characters
        // belong to the age field and reading restarts at 24. Example: digits such as "123" there
        // fail the pattern, so via is null.
        if(this.via.toUpperCase().matches("[A-Z]*")) {
            offset = 27;
        } else {
            this.via = null;
            offset = 24;
        }

        // Age, refresh type and price are read in turn from the offset chosen above, advancing
        // offset after each one.
        this.ageInMinutes = Integer.parseInt(leg.substring(offset, offset + ageLength));
        offset += ageLength;
        this.refreshType = Integer.parseInt(leg.substring(offset, offset + 1));
        ++offset;
        this.priceCents = Integer.parseInt(leg.substring(offset));
    }

    public int getPriceCents() {
        return this.priceCents;
    }

    public String formatPrice(float rate) {
        // Cents times rate, divided by 100. Values of 1000 or more are rounded to whole units with
        // grouping, others keep two decimals: 123456 cents at rate 1 gives "1,235", and 9999 gives
        // "99.99"; separators follow the default locale.
        double price = this.getPriceCents() * rate / 100.0F;
        return price >= 1000.0D?String.format("%,d", Math.round(price)):String.format("%.2f", price);
    }

    public int getAgeInMinutes() {
        return this.ageInMinutes;
    }

    public String formatDepartureDay() {
        // A new formatter is built on each call and uses the default time zone and locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM");
        return dateFormat.format(this.departure);
    }

    public String formatDepartureDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM HH:mm");
        return dateFormat.format(this.departure);
    }

    public String formatArrivalDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM HH:mm");
        return dateFormat.format(this.arrival);
    }

    public Date getDepartureDate() {
        return this.departure;
    }

    public Date getArrivalDate() {
        return this.arrival;
    }

    public String getOriginName() {
        return this.origin.getName();
    }

    public String getDestinationName() {
        return this.destination.getName();
    }

    public Airport getOrigin() {
        return this.origin;
    }

    public Airport getDestination() {
        return this.destination;
    }

    public String getAirlineName() {
        return this.airline.getName();
    }

    public String getAirlineCode() {
        return this.airline.getCode();
    }

    public boolean isRefreshing() {
        // Only refresh type 2 counts as refreshing.
        return this.refreshType == 2;
    }

    public String getViaCode() {
        // Empty when there is no via, "?" for ZZZ, and otherwise the code as read from the record.
        return this.via == null?"":(this.via.equals("ZZZ")?"?":this.via);
    }

    public boolean hasVia() {
        return this.via != null;
    }

    public String formatDuration() {
        long durationMillis = ParameterCache.durationMillis(this.origin, this.departure, this.destination, this.arrival);
        // Whole hours, then the minutes left over after them; 5,400,000 ms gives "1 h 30 m".
        return String.format("%d h %d m", TimeUnit.MILLISECONDS.toHours(durationMillis), TimeUnit.MILLISECONDS.toMinutes(durationMillis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(durationMillis)));
    }

    public String toString() {
        return "Leg{mAirlineCode='" + this.airline.getCode() + '\'' + ", mOriginCode='" + this.origin.getCode() + '\'' + ", mDestinationCode='" + this.destination.getCode() + '\'' + ", mDepartureDateTime=" + this.departure.toString() + ", mArrivalDateTime=" + this.arrival.toString() + ", mViaAirportCode='" + this.via + '\'' + ", mAgeInMinutes=" + this.ageInMinutes + ", mRefreshType=" + this.refreshType + ", mPriceInEuroCents=" + this.priceCents + '}';
    }
}
