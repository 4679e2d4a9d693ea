/*
 * On each camera movement, asks the fragment to refresh markers, which rebuilds them only when the
 * zoom mode changes or a refresh is pending.
 */
package com.quatenia.ui.fragments;

import com.google.android.gms.maps.GoogleMap.OnCameraChangeListener;
import com.google.android.gms.maps.model.CameraPosition;

class CameraChangeListener implements OnCameraChangeListener {
    final AirportsMapFragment fragment;

    CameraChangeListener(AirportsMapFragment frag) {
        fragment = frag;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        fragment.refreshMarkers();
    }
}
