/*
 * Finishes map setup once the asynchronous map is available. It stores the map on the fragment,
 * wires the fragment's marker, camera, info-window and adapter handlers, starts LastLocationTask,
 * and forces the first marker build. If no map arrives, it shows an error toast and finishes the
 * activity.
 */
package com.quatenia.ui.fragments;

import android.widget.Toast;

import com.quatenia.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

class MapReadyCallback implements OnMapReadyCallback {
    final AirportsMapFragment fragment;

    MapReadyCallback(AirportsMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        fragment.googleMap = map;

        // Every later map call on the fragment depends on googleMap, so without it the screen is
        // closed.
        if (fragment.googleMap == null) {
            Toast.makeText(fragment.getActivity(), R.string.error_no_map, Toast.LENGTH_SHORT).show();
            fragment.getActivity().finish();
        } else {
            // The my-location layer requires location permission and throws SecurityException if
            // it is missing.
            fragment.googleMap.setMyLocationEnabled(true);
            fragment.googleMap.setOnMarkerClickListener(fragment.markerClickListener);
            fragment.googleMap.setOnCameraChangeListener(fragment.cameraChangeListener);
            fragment.googleMap.setOnInfoWindowClickListener(fragment.markerInfoListener);
            fragment.googleMap.setInfoWindowAdapter(fragment.infoWindowAdapter);
            new LastLocationTask(fragment).execute();
            // detailMode starts false, and a starting zoom of 5 or less would match it, so without
            // this flag refreshMarkers would add no markers.
            fragment.needsRefresh = true;
            fragment.refreshMarkers();
        }
    }
}
