/*
 * Restores MultilegActivity's defaults and redraws its views with refreshViews(true).
 */
package com.quatenia.ui.activities;

import android.view.View;

class ResetDefaultsClickListener implements View.OnClickListener {

    final MultilegActivity activity;

    ResetDefaultsClickListener(MultilegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Defaults are reset first, so refreshViews shows the reset values.
        activity.resetDefaults();
        activity.refreshViews(true);
    }
}
