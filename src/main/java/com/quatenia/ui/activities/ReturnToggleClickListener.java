/*
 * Applies the round-trip checkbox state after a click, then refreshes the checkboxes and the
 * return label in both cases.
 */
package com.quatenia.ui.activities;

import android.view.View;

import com.quatenia.R;

class ReturnToggleClickListener implements View.OnClickListener {
	final MainActivity activity;

	ReturnToggleClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.roundTripCheckbox.isChecked()){
			// The return start is moved to no earlier than the end of the departure range, so a
			// start two days before that end is raised to it.
			if(activity.departingEnd.getTime() > activity.returningStartMillis){
				activity.returningStartMillis = activity.departingEnd.getTime();
			}
			activity.setReturnDate(activity.returningStartMillis, activity.returningStayAtLeast, activity.returningExact);
		}else{
			activity.roundTrip = false;
			activity.returningDateText = activity.getString(R.string.one_way);
		}
		activity.updateCheckboxes();
		activity.updateReturningDateLabel();
	}
}
