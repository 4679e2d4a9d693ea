// Stand-in for Google Maps' BitmapDescriptor: a marker's icon, which the stand-in does not draw.
// A plain stand-in, not the real library.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
