/*
 * Orders trips by outbound departure date using Date.compareTo, earliest first; Trip exposes a
 * shared instance as outboundFlightOrder.
 */
package com.quatenia.data;

import java.util.Comparator;

final class OutboundFlightComparator implements Comparator
{
    public int compareOutboundFlight(Trip t1, Trip t2){
        return (t1.getOutbound().getDepartureDate().compareTo(t2.getOutbound().getDepartureDate()));
    }

    @Override
    public int compare(Object x, Object y)
    {
        return compareOutboundFlight((Trip)x,
                (Trip)y);
    }
}
