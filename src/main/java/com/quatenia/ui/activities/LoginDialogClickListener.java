/*
 * Dialog button handler that logs the user out of FlightsActivity.
 */
package com.quatenia.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;

import com.quatenia.data.AuthSession;

/**
 * OK on the bounce 11 dialog clears the token and goes to the login screen.
 */
class LoginDialogClickListener implements DialogInterface.OnClickListener {

    final FlightsActivity activity;

    LoginDialogClickListener(FlightsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The token is cleared before LoginActivity starts, so the login screen does not carry on
        // with the old stored token.
        AuthSession.getInstance().clearToken(activity);
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }
}
