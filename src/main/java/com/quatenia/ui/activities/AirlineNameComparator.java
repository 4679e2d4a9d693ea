/*
 * Orders airlines alphabetically by name, ignoring case.
 */
package com.quatenia.ui.activities;

import com.quatenia.data.Airline;

import java.util.Comparator;

class AirlineNameComparator implements Comparator<Airline> {

    final AirlinesActivity activity;

    AirlineNameComparator(AirlinesActivity activity) {
        this.activity = activity;
    }

    public int compareByName(Airline airline1, Airline airline2) {
        // Case is ignored, so "aegean" sorts before "Air" because 'e' precedes 'i'.
        return airline1.getName().compareToIgnoreCase(airline2.getName());
    }

    @Override
    public int compare(Airline object1, Airline object2) {
        return compareByName(object1, object2);
    }
}
