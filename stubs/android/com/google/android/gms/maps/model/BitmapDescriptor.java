// Stand-in for Google Maps' BitmapDescriptor: names the drawable a marker shows. A plain
// stand-in, not the real library.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
