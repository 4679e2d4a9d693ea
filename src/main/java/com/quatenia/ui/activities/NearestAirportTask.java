package com.quatenia.ui.activities;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;

import com.quatenia.data.Airport;
import com.quatenia.data.ParameterCache;
import com.quatenia.util.DistanceCalculator;

import java.util.ArrayList;

/**
 * Finds the airport nearest to the device's last known network location and makes it the sole
 * departure airport. The location lookup runs in doInBackground off the UI thread. The result then
 * passes to onPostExecute, which changes the activity's departure lists and label on the UI
 * thread.
 */
class NearestAirportTask extends AsyncTask {

    final MainActivity activity;

    NearestAirportTask(MainActivity activity) {
        this.activity = activity;
    }

    protected Location fetchLastLocation(Object... params) {
        LocationManager locationManager =
                ((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));

        // Returns the cached fix without requesting a new one; it is null when the network
        // provider has none.
        return locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    protected void selectNearestAirport(Location location) {
        // Skips when there is no fix or when a cached search query exists, so a restored search is
        // not overwritten.
        if (location != null &&
                ParameterCache.getInstance().getSearchQuery() == null) {
            // Replaces the departure lists before the search, so if no airport qualifies the label
            // is refreshed with empty lists.
            activity.fromAirports = new ArrayList<Airport>();
            activity.fromAirportCodes = new ArrayList<String>();

            ArrayList<Airport> allAirports = ParameterCache.getInstance().getAirportList();

            Airport nearestAirport = null;
            double minDistance = Double.MAX_VALUE;

            for (Airport airport : allAirports) {
                // Airports for which hasConnections() returns true are never candidates.
                if (airport.hasConnections()) continue;

                double distance = DistanceCalculator.distance(location.getLatitude(),
                        location.getLongitude(), airport.getLatitude(), airport.getLongitude(), 'K');

                // Strict comparison, so on equal distances the earlier airport in the list wins.
                if (minDistance > distance) {
                    minDistance = distance;
                    nearestAirport = airport;
                }
            }

            if (nearestAirport != null) {
                activity.fromAirports.add(nearestAirport);
                activity.fromAirportCodes.add(nearestAirport.getCode());
            }

            activity.updateFromLabel();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The raw AsyncTask type passes the Location back as an Object.
        return fetchLastLocation(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        selectNearestAirport((Location) result);
    }
}
