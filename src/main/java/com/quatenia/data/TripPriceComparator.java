/*
 * Comparator on Trip prices. compare casts both arguments to Trip, so sorting a list that holds
 * anything else throws ClassCastException.
 */
package com.quatenia.data;

import java.util.Comparator;

/**
 * Orders trips by total price in cents, lowest first.
 */
final class TripPriceComparator implements Comparator
{
    public int comparePrice(Trip t1, Trip t2){
        // compareTo on boxed values avoids the overflow that subtracting large prices could cause.
        return (Integer.valueOf(t1.getPrice()).compareTo(t2.getPrice()));
    }


    @Override
    public int compare(Object x, Object y)
    {
        return comparePrice((Trip)x,
                (Trip)y);
    }
}
