/*
 * On an info-window tap, builds an Intent and stores the tapped marker's snippet in it as a string
 * under the LOCATION_ARRAY key.
 */
package com.quatenia.ui.fragments;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.model.Marker;

class MarkerInfoClickListener implements OnInfoWindowClickListener {
    final AirportsMapFragment fragment;

    MarkerInfoClickListener(AirportsMapFragment frag) {
        fragment = frag;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        Intent intent = new Intent();
        intent.putExtra("LOCATION_ARRAY", marker.getSnippet());
    }
}
