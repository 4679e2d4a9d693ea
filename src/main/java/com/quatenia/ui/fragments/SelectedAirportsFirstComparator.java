/*
 * Orders Airport objects with selected airports before unselected ones, then by name. When two
 * airports share a short name, the one with connections comes first. Because it reads the
 * fragment's selectedAirports at compare time, a change in selection shows up in the order only
 * after a new sort.
 */
package com.quatenia.ui.fragments;

import com.quatenia.data.Airport;

import java.util.Comparator;

class SelectedAirportsFirstComparator implements Comparator {

    final AirportsSearchFragment fragment;

    SelectedAirportsFirstComparator(AirportsSearchFragment fragment) {
        this.fragment = fragment;
    }

    public int compareSelectedFirst(Airport item1,Airport item2) {
        // Selected maps to 0 and unselected to 1, so selected airports sort first.
        Integer checked1 = fragment.selectedAirports.contains(item1) ? 0 : 1;
        Integer checked2 = fragment.selectedAirports.contains(item2) ? 0 : 1;
        int result = checked1.compareTo(checked2);
        if (result == 0) {
            // When short names are equal, an airport with connections sorts ahead of one without;
            // otherwise the tie falls back to name.
            if (item1.getShortName().equals(item2.getShortName())) {
                if (item1.hasConnections() && !item2.hasConnections()) {
                    return -1;
                } else if (item2.hasConnections() && !item1.hasConnections()) {
                    return 1;
                }
            }
            // Names decide every other tie, including equal short names where both airports or
            // neither have connections; equal names give 0.
            result = item1.getName().compareTo(item2.getName());
        }
        return result;
    }

    public int compare(Object o1, Object o2) {
        return compareSelectedFirst((Airport)o1, (Airport)o2);
    }
}
