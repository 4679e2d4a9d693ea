/*
 * Orders trips alphabetically by destination airport name, case-sensitively; Trip exposes one
 * shared instance of it as destinationOrder.
 */
package com.quatenia.data;

import java.util.Comparator;

final class DestinationComparator implements Comparator
{
    public int compareDestination(Trip t1, Trip t2){
        return (t1.getDestination().getName().compareTo(t2.getDestination().getName()));
    }


    @Override
    public int compare(Object x, Object y)
    {
        return compareDestination((Trip)x,
                (Trip)y);
    }
}
