/*
 * Toggles selection when a marker is tapped, changing the marker in place rather than rebuilding
 * all markers. In detail mode the snippet is one airport code, added to or removed from
 * selectedCodes. In country mode the marker's alpha tells whether the whole group was selected,
 * and every code parsed from the snippet labels is removed or added together. The tap is always
 * consumed after the info window is shown.
 */
package com.quatenia.ui.fragments;

import com.quatenia.R;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

class MarkerClickListener implements OnMarkerClickListener {
    final AirportsMapFragment fragment;

    MarkerClickListener(AirportsMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMarkerClick(Marker m) {
        String code = m.getSnippet();
        if (fragment.detailMode) {
            if (fragment.selectedCodes.contains(code)) {
                m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.airport));
                fragment.selectedCodes.remove(code);
            } else {
                m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.airport_selected));
                fragment.selectedCodes.add(code);
            }
        } else {
            // Country snippets are the labels joined with ", ", so each piece after the first
            // starts with a space, which trim() removes.
            String[] airportLabels = code.split(",");
            float alpha = m.getAlpha();
            // The exact float comparison works because only 1.0f and 0.9f are ever passed to
            // setAlpha. 1.0f means the whole group was selected, so this click deselects it.
            if (alpha == 1.0f) {
                m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.airport_country));
                m.setAlpha(0.9f);
            } else {
                m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.airport_country_selected));
                m.setAlpha(1.0f);
            }
            for (int i  = 0 ; i < airportLabels.length; i += 1) {
                String airportLabel = airportLabels[i].trim();
                // Takes the three characters just before the last one; for example, a label ending
                // "(ABC)" gives "ABC". A label shorter than four characters would throw.
                String airportCode = airportLabel.substring(airportLabel.length() - 4, airportLabel.length() - 1);
                // Uses the alpha read before the toggle, so the icon change and the code change
                // agree.
                if (alpha == 1.0f) {
                    fragment.selectedCodes.remove(airportCode);
                } else {
                    if (!fragment.selectedCodes.contains(airportCode)) {
                        fragment.selectedCodes.add(airportCode);
                    }
                }
            }
        }
        // Returning true tells the map not to run its default tap handling, so this explicit call
        // opens the info window.
        m.showInfoWindow();
        return true;
    }
}
