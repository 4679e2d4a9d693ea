package com.quatenia.ui.fragments;

class CameraMoveListener implements com.google.android.gms.maps.h {
    final AirportsMapFragment fragment;

    CameraMoveListener(AirportsMapFragment fragment) {
        this.fragment = fragment;
    }
    /**
     * Triggers the same marker refresh as a camera change; b() does nothing.
     */
    public void a() {
        fragment.refreshMarkers();
    }

    public void b() {
    }
}
