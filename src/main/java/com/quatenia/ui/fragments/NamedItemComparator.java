package com.quatenia.ui.fragments;

import com.quatenia.data.Airline2;

import java.util.Comparator;

/**
 * Orders items by getName(); every item must be an Airline2 with a non-null name, or compare
 * throws.
 */
class NamedItemComparator implements Comparator {
    final ClearSelectionClickListener clearSelectionListener;

    NamedItemComparator(ClearSelectionClickListener clearSelectionListener) {
        this.clearSelectionListener = clearSelectionListener;
    }

    public int compareByName(Airline2 item1,Airline2 item2) {
        return item1.getName().compareTo(item2.getName());
    }

    public int compare(Object o1, Object o2) {
        return compareByName((Airline2)o1, (Airline2)o2);
    }
}
