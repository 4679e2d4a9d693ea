/*
 * Closes the booking choice dialog when its cancel button is pressed.
 */
package com.quatenia.ui.activities;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final FlightBookClickListener owner;

    DismissDialogListener(FlightBookClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Only dismisses; no booking is started.
        dialogInterface.dismiss();
    }
}
