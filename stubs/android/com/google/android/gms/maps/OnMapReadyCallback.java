// Stand-in for Google Maps' OnMapReadyCallback (Google Play services are not to be had here): a
// plain stand-in, not the real library.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap map);
}
