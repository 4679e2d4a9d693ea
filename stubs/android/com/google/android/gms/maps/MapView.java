// Stand-in for Google Maps' MapView (Google Play services are not to be had here): a plain view a
// layout can hold, whose map keeps markers, listeners and camera and shows the info window inside
// this view. Members under the names the app calls them. Not the real library.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private GoogleMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** onCreate: makes the map. */
    public void a(Bundle savedInstanceState) {
        map = new GoogleMap(this);
    }

    /** Hands the map over on the main thread, after the caller returns, as the real one does. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    /** onSaveInstanceState: this map keeps no state beyond the view's life. */
    public void b(Bundle outState) {
    }

    /** onResume: nothing is drawn in the background, so nothing resumes. */
    public void a() {
    }

    /** onPause. */
    public void b() {
    }

    /** onDestroy: the map is dropped. */
    public void c() {
        map = null;
    }

    /** onLowMemory: nothing is cached. */
    public void d() {
    }
}
