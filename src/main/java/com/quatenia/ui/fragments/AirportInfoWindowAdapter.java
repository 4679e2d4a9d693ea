/*
 * Supplies the map's info-window content for a marker by inflating map_info and showing the
 * marker's title above its snippet, which holds an airport code or a country group's joined
 * airport list.
 */
package com.quatenia.ui.fragments;

import android.view.View;
import android.widget.TextView;

import com.quatenia.R;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.model.Marker;

class AirportInfoWindowAdapter implements InfoWindowAdapter {
    final AirportsMapFragment fragment;

    AirportInfoWindowAdapter(AirportsMapFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returning null keeps the map's default window frame and makes the map call getInfoContents
     * for what goes inside it.
     */
    public View getInfoWindow(final Marker m) {
        return null;
    }

    public View getInfoContents(final Marker m) {
        // The fragment must still be attached here, since the inflater comes from its activity.
        View v = fragment.getActivity().getLayoutInflater().inflate(R.layout.map_info, null);
        TextView tv = (TextView)v.findViewById(R.id.text1);
        TextView codes = (TextView)v.findViewById(R.id.text2);
        tv.setText(m.getTitle());
        codes.setText(m.getSnippet());
        return v;
    }
}
