/*
 * Orders trips alphabetically by origin airport name, compared case-sensitively; Trip exposes a
 * shared instance as originOrder.
 */
package com.quatenia.data;

import java.util.Comparator;

final class OriginComparator implements Comparator
{
    public int compareOrigin(Trip t1, Trip t2){
        return (t1.getOrigin().getName().compareTo(t2.getOrigin().getName()));
    }


    @Override
    public int compare(Object x, Object y)
    {
        return compareOrigin((Trip)x,
                (Trip)y);
    }
}
