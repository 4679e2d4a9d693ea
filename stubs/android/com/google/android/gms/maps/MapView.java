// Stand-in for Google Maps' MapView (Google Play services are not to be had here): a plain view a
// layout can hold, whose map keeps markers, listeners and camera and shows the info window inside
// this view. Not the real library.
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

    /** Makes the map. */
    public void onCreate(Bundle savedInstanceState) {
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

    /** This map keeps no state beyond the view's life. */
    public void onSaveInstanceState(Bundle outState) {
    }

    /** Nothing is drawn in the background, so nothing resumes. */
    public void onResume() {
    }

    /**
     * Empty here, while the real view must be told to pause its map.
     */
    public void onPause() {
    }

    /** The map is dropped. */
    public void onDestroy() {
        map = null;
    }

    /** Nothing is cached. */
    public void onLowMemory() {
    }
}
