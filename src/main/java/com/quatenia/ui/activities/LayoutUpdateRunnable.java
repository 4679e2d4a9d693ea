/*
 * Calls the activity's label and checkbox updates in a fixed order. Each reads current activity
 * state, so that state must be set before this runs.
 */
package com.quatenia.ui.activities;

/**
 * Refreshes every label and checkbox on the main screen from the activity's current state.
 */
class LayoutUpdateRunnable implements Runnable {
	final MainActivity activity;

	LayoutUpdateRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateFromLabel();
		activity.updateToLabel();
		activity.updateDepartingDateLabel();
		activity.updateReturningDateLabel();
		activity.updateCheckboxes();
		activity.updateAirlinesLabel();
		activity.updatePassengersLabel();
	}
}
