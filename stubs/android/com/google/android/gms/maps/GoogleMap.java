// Stand-in for Google Maps' GoogleMap (Google Play services are not to be had here): keeps its
// camera, camera listener and info window, with just the members the app calls; the other
// listeners and the my-location layer are taken and ignored. Not the real library.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface InfoWindowAdapter {
        /** The whole window, or null for the default frame around getInfoContents(). */
        View getInfoWindow(Marker marker);

        /** The window's contents. */
        View getInfoContents(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    // The whole world at the lowest zoom, where the real map starts.
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2.0f);
    private OnCameraChangeListener cameraChangeListener;
    private InfoWindowAdapter infoWindowAdapter;
    private View infoWindow;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /**
     * Ignored here, while the real map turns on its my-location layer.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    /** Removes every marker, and with them the info window. */
    public void clear() {
        // This stub keeps no markers, so only the info window goes; the real clear also removes
        // markers and shapes.
        showInfoWindow(null);
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(this, options);
    }

    /** Moves the camera and tells the camera-change listener, as a user's gesture would. */
    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    /**
     * The listener is dropped, so taps never reach it here, unlike Google Maps.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** Shows the marker's window from the adapter in the map view (none without an adapter). */
    public void showInfoWindow(Marker marker) {
        if (infoWindow != null) {
            view.removeView(infoWindow);
        }
        infoWindow = null;
        if (marker != null && infoWindowAdapter != null) {
            infoWindow = infoWindowAdapter.getInfoWindow(marker);
            if (infoWindow == null) {
                infoWindow = infoWindowAdapter.getInfoContents(marker);
            }
            view.addView(infoWindow);
        }
    }
}
