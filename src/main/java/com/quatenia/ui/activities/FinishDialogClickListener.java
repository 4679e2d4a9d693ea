/*
 * Dialog button handler that closes the FlightsActivity it holds. It ignores the dialog and the
 * button index it is given.
 */
package com.quatenia.ui.activities;

import android.content.DialogInterface;

/**
 * OK on the bounce 9/10 dialog closes the results.
 */
class FinishDialogClickListener implements DialogInterface.OnClickListener {

    final FlightsActivity activity;

    FinishDialogClickListener(FlightsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
