/*
 * AsyncTask that turns a response body into an ItineraryBuilder in doInBackground and hands it to
 * the activity in onPostExecute. onPostExecute runs on the main thread, so views are touched only
 * there.
 */
package com.quatenia.ui.activities;

import android.os.AsyncTask;

import com.quatenia.api.ApiResponse;
import com.quatenia.data.ItineraryBuilder;

/**
 * Builds the results from a parsed response off the main thread, then shows them and hides the
 * progress.
 */
class FlightsLoadTask extends AsyncTask<ApiResponse, Void, ItineraryBuilder> {
    final FlightsActivity activity;

    FlightsLoadTask(FlightsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ItineraryBuilder doInBackground(ApiResponse... params) {
        // Only the first response is used. The activity's searchQuery is read from the background
        // thread.
        return new ItineraryBuilder(params[0].getResultString(), activity.searchQuery);
    }

    @Override
    protected void onPostExecute(ItineraryBuilder result) {
        // The new results are stored before updateResults is called, and progress is hidden only
        // after that.
        activity.flightResults = result;
        activity.updateResults();
        activity.showProgress(false);
    }
}
