/*
 * Runs the sort off the main thread and redraws on it. flightResults must already be set, normally
 * by FlightsLoadTask, or the sort throws.
 */
package com.quatenia.ui.activities;

import android.os.AsyncTask;

import com.quatenia.data.SortKey;

/**
 * Sorts the results by params[0] off the main thread, then shows them again.
 */
class FlightsSortTask extends AsyncTask<SortKey, Void, Void> {
    final FlightsActivity activity;

    FlightsSortTask(FlightsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(SortKey... params) {
        // Its result is unused, so the sort must change flightResults itself.
        activity.flightResults.sortBy(params[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.updateResults();
    }
}
