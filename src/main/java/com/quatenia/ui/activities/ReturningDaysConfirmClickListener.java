/*
 * Confirms a stay length from the days picker and the precision and unit spinners, then returns
 * it.
 */
package com.quatenia.ui.activities;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.Toast;

import com.quatenia.R;

class ReturningDaysConfirmClickListener implements View.OnClickListener {

    final ReturningDatesActivity activity;
    final Spinner aboutSpinner;
    final NumberPicker daysPicker;
    final Spinner unitSpinner;

    ReturningDaysConfirmClickListener(ReturningDatesActivity activity,
            Spinner aboutSpinner, NumberPicker daysPicker, Spinner unitSpinner) {
        this.activity = activity;
        this.aboutSpinner = aboutSpinner;
        this.daysPicker = daysPicker;
        this.unitSpinner = unitSpinner;
    }

    @Override
    public void onClick(View view) {
        int option = aboutSpinner.getSelectedItemPosition();

        try {
            // Position 0 means about; returnResult receives the inverse as its exact flag.
            boolean about = (option == 0);
            int days = daysPicker.getValue();

            // any unit other than the first is weeks
            if (unitSpinner.getSelectedItemPosition() != 0) {
                days *= 7;
            }

            // The date slot is 0 here because a length is returned instead of a date.
            activity.returnResult(0, days, !about, false);
        } catch (NumberFormatException ex) {
            Toast.makeText(view.getContext(), R.string.select_days_num, Toast.LENGTH_SHORT).show();
        }
    }
}
