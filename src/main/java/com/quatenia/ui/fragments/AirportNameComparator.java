/*
 * Orders Airport objects alphabetically by getName() for ClearAllClickListener's re-sort, casting
 * each argument to Airport, so any other element type or a null name throws.
 */
package com.quatenia.ui.fragments;

import com.quatenia.data.Airport;

import java.util.Comparator;

class AirportNameComparator implements Comparator {
    final ClearAllClickListener clearAllListener;

    AirportNameComparator(ClearAllClickListener clearAllListener) {
        this.clearAllListener = clearAllListener;
    }
    public int compareByName(Airport item1,Airport item2) {
        return item1.getName().compareTo(item2.getName());
    }

    public int compare(Object o1, Object o2) {
        return compareByName((Airport)o1, (Airport)o2);
    }
}
