/*
 * Copies the multi-leg switch's state into MainActivity's stopoverFlights field.
 */
package com.quatenia.ui.activities;

import android.widget.CompoundButton;

class MultilegSwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
	final MainActivity activity;

	MultilegSwitchChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton switchView, boolean isChecked) {
		// Only the field changes here. No view is refreshed.
		activity.stopoverFlights = isChecked;
		// Any change of the switch also re-enables airline-designed stopovers.
		activity.includeAirlineStopover = true;
	}
}
