/*
 * Handles a tap on a row of AirportsSearchFragment's airport list and keeps two pieces of fragment
 * state in step: selectedAirports, the airport objects shown as selected, and selectedCodes, the
 * airport codes. An airport with connection codes is toggled together with all its connections.
 * Toggling a single airport may also select or deselect the airport that
 * ParameterCache.findAirport returns for its code. Once the sets have changed, the adapter is told
 * to redraw its rows.
 */
package com.quatenia.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.quatenia.data.Airport;
import com.quatenia.data.ParameterCache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

class AirportToggleClickListener implements AdapterView.OnItemClickListener {

    final AirportsSearchFragment fragment;

    AirportToggleClickListener(AirportsSearchFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView parent, View v, int position, long id) {
        fragment.hideKeyboard();
        // The item is taken from the adapter at the tapped position, so it matches the row the
        // list currently shows even after filtering.
        Airport selectedItem = fragment.adapter.getItem(position);
        // An airport with connection codes acts as a group: toggling it toggles every connected
        // airport too.
        if (selectedItem.getConnectionCodes().size() > 0) {
            // Membership in selectedAirports, not in selectedCodes, decides whether this tap
            // selects or deselects the group.
            if (fragment.selectedAirports.contains(selectedItem)) {
                fragment.selectedAirports.remove(selectedItem);
                // Deselecting a group removes each selected connection and its code. The group's
                // own code is not removed from selectedCodes here.
                ArrayList<Airport> airports = selectedItem.getConnections();
                for (Airport p : airports) {
                    if (fragment.selectedAirports.contains(p)) {
                        fragment.selectedAirports.remove(p);
                        fragment.selectedCodes.remove(p.getCode());
                    }
                }
            } else {
                // Selecting a group adds only its connections' codes, and connections already
                // selected are skipped so nothing is added twice.
                fragment.selectedAirports.add(selectedItem);
                ArrayList<Airport> airports = selectedItem.getConnections();
                for (Airport p : airports) {
                    if (!fragment.selectedAirports.contains(p)) {
                        fragment.selectedAirports.add(p);
                        fragment.selectedCodes.add(p.getCode());
                    }
                }
            }
        } else {
            // parentAirport may be null; both branches check it before use.
            Airport parentAirport = ParameterCache.getInstance().findAirport(selectedItem.getCode());
            if (fragment.selectedAirports.contains(selectedItem)) {
                // Its code goes as well, so selectedCodes no longer names the airport.
                fragment.selectedAirports.remove(selectedItem);
                fragment.selectedCodes.remove(selectedItem.getCode());
                // Removing one member breaks the group, so the parent is deselected as well.
                if (parentAirport != null && fragment.selectedAirports.contains(parentAirport)) {
                    fragment.selectedAirports.remove(parentAirport);
                }
            } else {
                fragment.selectedAirports.add(selectedItem);
                fragment.selectedCodes.add(selectedItem.getCode());
                if (parentAirport != null) {
                    // The parent becomes selected once all of its connections are, for example
                    // when the last of its three members is picked. Its code is not added.
                    Set currentAirports = new HashSet(fragment.selectedAirports);
                    Set connectionAirports = new HashSet(parentAirport.getConnections());
                    // The size() > 0 guard is needed because containsAll on an empty set is always
                    // true, which would otherwise select a parent that has no connections as soon
                    // as any airport is picked.
                    if (connectionAirports.size() > 0 && currentAirports.containsAll(connectionAirports)) {
                        fragment.selectedAirports.add(parentAirport);
                    }
                }
            }
        }

        // Only the rows are refreshed; the order stays as it is until the next sort.
        fragment.adapter.notifyDataSetChanged();
    }
}
