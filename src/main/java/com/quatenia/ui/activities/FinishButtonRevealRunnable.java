/*
 * Reads and writes SignUpActivity's package-visible finishButton and mode fields directly. Because
 * it changes a view, it has to run on the main thread.
 */
package com.quatenia.ui.activities;

import android.view.View;

import com.quatenia.R;

class FinishButtonRevealRunnable implements Runnable {

    final SignUpActivity activity;

    FinishButtonRevealRunnable(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skips the reveal when the button is gone or auto login is under way; otherwise switches
        // to LOGIN and shows the button.
        if (activity.finishButton != null && activity.mode != SignUpMode.AUTO_LOGIN) {
            // The title is set before the button is shown, so the button never appears with old
            // text.
            activity.finishButton.setText(activity.getText(R.string.button_finish_title));
            activity.mode = SignUpMode.LOGIN;
            activity.finishButton.setVisibility(View.VISIBLE);
        }
    }
}
