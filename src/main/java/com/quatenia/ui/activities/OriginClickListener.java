/*
 * Opens the location picker with the current origin airports, using request code 4 so its result
 * is told apart from the destination pick's code 5.
 */
package com.quatenia.ui.activities;

import android.content.Intent;
import android.view.View;

class OriginClickListener implements View.OnClickListener {
	final MainActivity activity;

	OriginClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent myIntent = new Intent(activity, LocationActivity.class);
		myIntent.putExtra("LOCATION_ARRAY", activity.fromAirports);
		activity.startActivityForResult(myIntent, 4);
	}
}
