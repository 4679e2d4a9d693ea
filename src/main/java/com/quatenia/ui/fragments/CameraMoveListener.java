package com.quatenia.ui.fragments;

import com.google.android.gms.maps.GoogleMap;

class CameraMoveListener implements GoogleMap.CancelableCallback {
    final AirportsMapFragment fragment;

    CameraMoveListener(AirportsMapFragment fragment) {
        this.fragment = fragment;
    }
    /**
     * Triggers the same marker refresh as a camera change; onCancel() does nothing.
     */
    public void onFinish() {
        fragment.refreshMarkers();
    }

    public void onCancel() {
    }
}
