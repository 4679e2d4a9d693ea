/*
 * Finishes the progress view's fade in SignUpActivity by making progressView visible or gone
 * according to show; given the same show value, this listener and SignUpFormFadeListener leave
 * exactly one of form and progress visible.
 */
package com.quatenia.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class SignUpProgressFadeListener extends AnimatorListenerAdapter {

    final SignUpActivity activity;
    final boolean show;

    SignUpProgressFadeListener(SignUpActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    public void onAnimationEnd(Animator animation) {
        // The opposite of the form: the progress view is visible only while show is true.
        activity.progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
