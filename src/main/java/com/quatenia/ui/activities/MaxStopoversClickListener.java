/*
 * Opens MaxStopoversDialog with the activity's current limit passed as the maxStopovers argument.
 */
package com.quatenia.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.quatenia.ui.fragments.MaxStopoversDialog;

class MaxStopoversClickListener implements View.OnClickListener {

    final MultilegActivity activity;

    MaxStopoversClickListener(MultilegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MaxStopoversDialog dialogFragment = new MaxStopoversDialog();
        Bundle bundle = new Bundle();
        // The dialog counts stopovers, which is one fewer than legs: maxLegs 3 shows 2.
        bundle.putInt("maxStopovers", activity.maxLegs - 1);
        dialogFragment.setArguments(bundle);
        // A second click while the dialog is open shows another one under the same tag.
        dialogFragment.show(activity.getFragmentManager(), "MaxStopoverPickerDialogFragment");
    }
}
