// Stand-in for Google Maps' Marker, under the names the app calls them (a() title, b() snippet,
// c() show info window, d() alpha, a(float) set alpha): a plain stand-in, not the real library.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private final String title;
    private final String snippet;
    private BitmapDescriptor icon;
    private float alpha;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.title = options.title;
        this.snippet = options.snippet;
        this.icon = options.icon;
        this.alpha = options.alpha;
    }

    public String a() {
        return title;
    }

    public String b() {
        return snippet;
    }

    public void c() {
        map.showInfoWindow(this);
    }

    public float d() {
        return alpha;
    }

    public void a(float alpha) {
        this.alpha = alpha;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }
}
