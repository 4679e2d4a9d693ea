package com.quatenia.ui.activities;

import android.view.View;

class ResetClickListener implements View.OnClickListener {

    final MultilegActivity activity;

    ResetClickListener(MultilegActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Ends the screen through returnResult; resetting to defaults is done by
        // ApplyClickListener.
        activity.returnResult();
    }
}
