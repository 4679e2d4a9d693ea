/*
 * Orders itineraries by ascending total price; ItineraryBuilder uses it before pairing round
 * trips.
 */
package com.quatenia.data;

import java.util.Comparator;

class PriceComparator implements Comparator {
    final ItineraryBuilder builder;

    PriceComparator(ItineraryBuilder builder) {
        super();
        this.builder = builder;
    }

    public int compareByPrice(Itinerary i1, Itinerary i2) {
        Integer price1 = Integer.valueOf(i1.getTotalPrice());
        Integer price2 = Integer.valueOf(i2.getTotalPrice());
        // Integer.compareTo avoids the overflow that subtracting large totals could cause.
        return price1.compareTo(price2);
    }

    public int compare(Object o1, Object o2) {
        // The raw Comparator casts blindly, so a non-Itinerary element throws ClassCastException.
        return this.compareByPrice((Itinerary)o1, (Itinerary)o2);
    }
}
