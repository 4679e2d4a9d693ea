/*
 * Limits the days picker's maximum to match the selected unit.
 */
package com.quatenia.ui.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.NumberPicker;

class ReturningDaysSpinnerListener implements AdapterView.OnItemSelectedListener {

    final ReturningDatesActivity activity;
    final NumberPicker daysPicker;

    ReturningDaysSpinnerListener(ReturningDatesActivity activity, NumberPicker daysPicker) {
        this.activity = activity;
        this.daysPicker = daysPicker;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 allows up to 365; any other allows up to 52, which the confirm listener turns
        // into 52 × 7 = 364 days.
        if (position == 0) {
            // NumberPicker clamps a current value above a lowered maximum, so 200 becomes 52 after
            // a switch.
            daysPicker.setMaxValue(365);
        } else {
            daysPicker.setMaxValue(52);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {}
}
