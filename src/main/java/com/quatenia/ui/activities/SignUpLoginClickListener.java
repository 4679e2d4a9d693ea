/*
 * Opens login from the sign-up screen when it is in LOGIN mode.
 */
package com.quatenia.ui.activities;

import android.view.View;

class SignUpLoginClickListener implements View.OnClickListener {

    final SignUpActivity activity;

    SignUpLoginClickListener(SignUpActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // In AUTO_LOGIN mode the click does nothing.
        switch (activity.mode) {
            case LOGIN:
                activity.openLogin();
                break;
        }
    }
}
