/*
 * Saves the sign-up result in the background, then moves on to the main screen.
 */
package com.quatenia.ui.activities;

import android.content.Intent;
import android.os.AsyncTask;

import com.quatenia.data.ParameterCache;

class SignUpTask extends AsyncTask<String, Void, Void> {

    final SignUpActivity activity;

    SignUpTask(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(String... params) {
        // execute must be given at least one string; only the first is read and saved through
        // ParameterCache.
        ParameterCache.getInstance().saveParameters(params[0], activity);

        return null;
    }

    @Override
    protected void onPostExecute(final Void result) {
        // Runs on the UI thread after the save: hides progress, opens the main screen and closes
        // sign-up.
        activity.showProgress(false, null);

        Intent mainActivity = new Intent(activity, MainActivity.class);
        activity.startActivity(mainActivity);
        // Finishing removes sign-up from the back stack, so Back from MainActivity does not return
        // to it.
        activity.finish();
    }
}
