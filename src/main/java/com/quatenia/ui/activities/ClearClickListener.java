/*
 * Resets MainActivity's search form on a click by calling loadSearchQuery with true and then
 * requesting a layout update.
 */
package com.quatenia.ui.activities;

import android.view.View;

class ClearClickListener implements View.OnClickListener {

    final MainActivity activity;

    ClearClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The defaults are loaded before the layout update, so the update shows the defaults.
        activity.loadSearchQuery(true);
        activity.postLayoutUpdate();
    }
}
