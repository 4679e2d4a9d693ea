/*
 * Orders trips by total number of legs, fewest first, boxing the first count so Integer.compareTo
 * can compare it.
 */
package com.quatenia.data;

import java.util.Comparator;

final class FlightCountComparator implements Comparator
{
    public int compareFlightCount(Trip t1, Trip t2){
        return (Integer.valueOf(t1.getFlightCount()).compareTo(t2.getFlightCount()));
    }


    @Override
    public int compare(Object x, Object y)
    {
        return compareFlightCount((Trip)x,
                (Trip)y);
    }
}
