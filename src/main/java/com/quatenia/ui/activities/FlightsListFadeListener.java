/*
 * End-of-animation callback for the results list, paired with FlightsProgressFadeListener. When
 * both are given the same show flag, one view ends gone exactly when the other ends visible.
 */
package com.quatenia.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FlightsListFadeListener extends AnimatorListenerAdapter {

    final FlightsActivity activity;
    final boolean show;

    FlightsListFadeListener(FlightsActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // When the animation ends, the list is hidden while progress shows and visible otherwise.
        activity.flightsList.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
