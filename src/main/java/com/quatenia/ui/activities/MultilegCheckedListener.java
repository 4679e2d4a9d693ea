/*
 * Switches the stopover settings on or off from a single checkbox.
 */
package com.quatenia.ui.activities;

import android.widget.CompoundButton;

class MultilegCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final MultilegActivity activity;

    MultilegCheckedListener(MultilegActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores the flag on the activity, then enables or disables eight title/value or text/checkbox
     * pairs to match it. Unchecking only disables these views; their values are kept, so they
     * return unchanged when the box is checked again.
     */
    public void onCheckedChanged(CompoundButton button, boolean check) {
        activity.stopoverFlights = check;

        activity.airlineStopoverText.setEnabled(check);
        activity.airlineStopoverCheck.setEnabled(check);

        activity.maxStopoversTitle.setEnabled(check);
        activity.maxStopoversValue.setEnabled(check);

        activity.transferSameText.setEnabled(check);
        activity.transferSameCheck.setEnabled(check);

        activity.transferAnyTitle.setEnabled(check);
        activity.transferAnyValue.setEnabled(check);

        activity.minStopoverTitle.setEnabled(check);
        activity.minStopoverValue.setEnabled(check);

        activity.maxStopoverTitle.setEnabled(check);
        activity.maxStopoverValue.setEnabled(check);

        activity.noOvernightText.setEnabled(check);
        activity.noOvernightCheck.setEnabled(check);

        activity.onlyStopoverText.setEnabled(check);
        activity.onlyStopoverCheck.setEnabled(check);
    }
}
