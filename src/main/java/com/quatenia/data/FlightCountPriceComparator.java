/*
 * Orders trips by number of legs, then by total price in cents when counts tie; two 2-leg trips at
 * 15000 and 12000 cents put the 12000 one first.
 */
package com.quatenia.data;

import java.util.Comparator;

final class FlightCountPriceComparator implements Comparator
{
    public int compareFlightCountThenPrice(Trip t1, Trip t2){
    	int lastCmp = (Integer.valueOf(t1.getFlightCount()).compareTo(t2.getFlightCount()));
    	if(lastCmp == 0)  {
    		return (Integer.valueOf(t1.getPrice()).compareTo(t2.getPrice()));
    	} else {
    		return lastCmp;
    	}
    }


    @Override
    public int compare(Object x, Object y)
    {
        return compareFlightCountThenPrice((Trip)x,
                (Trip)y);
    }
}
