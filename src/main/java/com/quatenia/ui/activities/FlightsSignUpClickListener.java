/*
 * Clears the stored auth token, then opens the sign-up screen at a fixed sign-up address.
 */
package com.quatenia.ui.activities;

import android.content.Intent;
import android.view.View;

import com.quatenia.data.AuthSession;

class FlightsSignUpClickListener implements View.OnClickListener {

    final FlightsActivity activity;

    FlightsSignUpClickListener(FlightsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Runs before the sign-up screen opens, so that screen starts with no saved session.
        AuthSession.getInstance().clearToken(activity);

        Intent signUpActivity = new Intent(activity, SignUpActivity.class);
        signUpActivity.putExtra("SIGN_UP_URL", "http://flights.example/sign-up?form");
        // FlightsActivity is not finished and stays on the back stack.
        activity.startActivity(signUpActivity);
    }
}
