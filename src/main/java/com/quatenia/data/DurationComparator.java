/*
 * Orders trips by getDurationMillis with Long.compareTo, shortest first; Trip exposes a shared
 * instance as durationOrder.
 */
package com.quatenia.data;

import java.util.Comparator;

final class DurationComparator implements Comparator
{
    public int compareDuration(Trip t1, Trip t2){
        return (t1.getDurationMillis().compareTo(t2.getDurationMillis()));
    }


    @Override
    public int compare(Object x, Object y)
    {
        return compareDuration((Trip)x,
                (Trip)y);
    }
}
