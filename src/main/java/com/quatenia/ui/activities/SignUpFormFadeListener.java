/*
 * Finishes the sign-up form's fade in SignUpActivity: when the animator ends, it sets formView to
 * GONE or VISIBLE according to show, the flag that tells whether the progress view is the one
 * being shown.
 */
package com.quatenia.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class SignUpFormFadeListener extends AnimatorListenerAdapter {

    final SignUpActivity activity;
    final boolean show;

    SignUpFormFadeListener(SignUpActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    public void onAnimationEnd(Animator animation) {
        // When the animation ends, the form is hidden while progress shows and visible otherwise.
        activity.formView.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
