// Stand-in for Google Maps' MarkerOptions, under the names the app calls them (a(String) title,
// b(String) snippet, a(float) alpha): a plain stand-in, not the real library.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    String title;
    String snippet;
    BitmapDescriptor icon;
    LatLng position;
    float alpha = 1.0f;

    public MarkerOptions a(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions b(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions a(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }
}
