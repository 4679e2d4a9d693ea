// Stand-in for Google Maps' CameraPosition, under the names the app reads (a target, b zoom): a
// plain stand-in, not the real library.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng a;
    public final float b;

    public CameraPosition(LatLng target, float zoom) {
        this.a = target;
        this.b = zoom;
    }
}
