/*
 * End-of-animation callback for the progress view, paired with FlightsListFadeListener and driven
 * by the same show flag.
 */
package com.quatenia.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FlightsProgressFadeListener extends AnimatorListenerAdapter {

    final FlightsActivity activity;
    final boolean show;

    FlightsProgressFadeListener(FlightsActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // When the animation ends, the progress view is visible only while progress shows.
        activity.progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
