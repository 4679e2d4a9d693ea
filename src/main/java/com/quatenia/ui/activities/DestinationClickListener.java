/*
 * Opens the location picker with the current destination airports, using request code 5 so its
 * result is told apart from the origin pick.
 */
package com.quatenia.ui.activities;

import android.content.Intent;
import android.view.View;

class DestinationClickListener implements View.OnClickListener {
	final MainActivity activity;

	DestinationClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent myIntent = new Intent(activity, LocationActivity.class);
		myIntent.putExtra("LOCATION_ARRAY", activity.toAirports);
		activity.startActivityForResult(myIntent, 5);
	}
}
