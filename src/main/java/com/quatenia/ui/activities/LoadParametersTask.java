/*
 * AsyncTask that reads ParameterCache in the background and chooses the next step on the main
 * thread. Either fresh parameters are requested, with the answer sent to autoLoginResultReceiver,
 * or MainActivity starts.
 */
package com.quatenia.ui.activities;

import android.content.Intent;
import android.os.AsyncTask;

import com.quatenia.api.ApiClient;
import com.quatenia.data.ParameterCache;

/**
 * Loads stored parameters off the main thread. If none load, it requests fresh ones for
 * auto-login; otherwise it goes straight to the main screen.
 */
class LoadParametersTask extends AsyncTask<Void, Void, Boolean> {
	final LoginActivity activity;

	LoadParametersTask(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// Reading stored parameters may touch storage, which is why it runs here and not on the
		// main thread.
		return ParameterCache.getInstance().loadStoredParameters(activity);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (!result) {
			ApiClient.getInstance().requestParams(activity, activity.autoLoginResultReceiver);
		} else {
			// Finishing removes the login screen from the back stack, so Back from the main screen
			// does not return to it.
			Intent myIntent = new Intent(activity, MainActivity.class);
			activity.startActivity(myIntent);
			activity.finish();
		}
	}
}
