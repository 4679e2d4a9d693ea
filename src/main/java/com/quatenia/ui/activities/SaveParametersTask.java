/*
 * AsyncTask that writes parameters in the background and reads the cache's state on the main
 * thread afterwards.
 */
package com.quatenia.ui.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.quatenia.R;
import com.quatenia.data.ParameterCache;

/**
 * Saves the response in params[0] in the background. Afterwards it opens the main screen only if
 * the cache reports loaded; otherwise it shows a system error and stays.
 */
class SaveParametersTask extends AsyncTask<String, Void, Void> {
	final LoginActivity activity;

	SaveParametersTask(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(String... params) {
		// Only params[0] is saved.
		ParameterCache.getInstance().saveParameters(params[0], activity);

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// The save's outcome is judged only through isLoaded, read after saveParameters has
		// finished.
		if (ParameterCache.getInstance().isLoaded()) {
			Intent myIntent = new Intent(activity, MainActivity.class);
			activity.startActivity(myIntent);
			activity.finish();
		} else {
			Toast.makeText(activity, R.string.system_error, Toast.LENGTH_SHORT).show();
		}
	}
}
