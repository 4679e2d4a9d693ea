/*
 * Runs a LocationManager query in an AsyncTask for AirportsMapFragment. doInBackground returns the
 * last fix from the network provider, and onPostExecute, which runs on the UI thread, moves
 * fragment.googleMap to it. Because the AsyncTask is used as a raw type, the Location passes
 * through as Object and is cast back in onPostExecute.
 */
package com.quatenia.ui.fragments;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

/**
 * Reads the last network location off the UI thread, then centres the map on it at the current
 * zoom; with no known location the map stays where it is.
 */
class LastLocationTask extends AsyncTask {

    final AirportsMapFragment fragment;
    private final Context context;

    LastLocationTask(AirportsMapFragment fragment) {
        this.fragment = fragment;
        // The context is captured when the task is built, so the task must be created while the
        // fragment is attached to its activity.
        this.context = fragment.getActivity();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        LocationManager locationManager =
                ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));

        // getLastKnownLocation returns null when the provider has no fix yet, and onPostExecute
        // checks for that before moving the camera.
        return locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    protected void onPostExecute(Object result) {
        Location location = (Location) result;
        if (location != null) {
            fragment.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(location.getLatitude(), location.getLongitude()),
                    fragment.googleMap.getCameraPosition().zoom));
        }
    }
}
