/*
 * Forwards a click to MultilegActivity.returnResult, using the activity instance it was built
 * with.
 */
package com.quatenia.ui.activities;

import android.view.View;

class DoneClickListener implements View.OnClickListener {

    final MultilegActivity activity;

    DoneClickListener(MultilegActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Ends the screen through returnResult; resetting to defaults is done by
        // ResetDefaultsClickListener.
        activity.returnResult();
    }
}
