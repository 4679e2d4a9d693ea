/*
 * Orders accepted by ItineraryBuilder.sortBy; PRICE is also its fallback.
 */
package com.quatenia.data;

public enum SortKey {
    PRICE, DATE, ORIGIN, DESTINATION, DURATION
}
