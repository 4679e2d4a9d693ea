/*
 * Opens the passenger count picker seeded with the main screen's current counts.
 */
package com.quatenia.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.quatenia.ui.fragments.PassengersPickerDialog;

class PassengersClickListener implements View.OnClickListener {

    final MainActivity activity;

    PassengersClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PassengersPickerDialog dp = new PassengersPickerDialog();
        Bundle args = new Bundle();
        // The "adults", "children" and "infants" keys carry the current values into the dialog.
        args.putInt("adults", activity.adults);
        args.putInt("children", activity.children);
        args.putInt("infants", activity.infants);
        dp.setArguments(args);
        // The tag names this dialog fragment in the fragment manager.
        dp.show(activity.getFragmentManager(), "PassengersPickerDialogFragment");
    }
}
