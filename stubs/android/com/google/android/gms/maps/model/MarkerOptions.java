// Stand-in for Google Maps' MarkerOptions: a plain stand-in, not the real library.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    String title;
    String snippet;
    float alpha = 1.0f;

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    /** The stand-in draws nothing, so the icon is not kept. */
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    /** The stand-in draws nothing, so the position is not kept. */
    public MarkerOptions position(LatLng position) {
        return this;
    }
}
