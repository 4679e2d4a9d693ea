package com.quatenia.ui.fragments;

import com.quatenia.data.AirportGroup;

import java.util.Comparator;

/**
 * Orders items by getName(); every item must be an AirportGroup with a non-null name, or compare
 * throws.
 */
class NamedItemComparator implements Comparator {
    final ClearSelectionClickListener clearSelectionListener;

    NamedItemComparator(ClearSelectionClickListener clearSelectionListener) {
        this.clearSelectionListener = clearSelectionListener;
    }

    public int compareByName(AirportGroup item1,AirportGroup item2) {
        return item1.getName().compareTo(item2.getName());
    }

    public int compare(Object o1, Object o2) {
        return compareByName((AirportGroup)o1, (AirportGroup)o2);
    }
}
