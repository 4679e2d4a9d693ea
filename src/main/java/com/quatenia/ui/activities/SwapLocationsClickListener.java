/*
 * Swaps origin and destination, moving airport and code lists together so that each side's pair
 * stays matched, then redraws both labels. The new destination lists are copies of the old origin
 * lists, while the new origin lists are the old destination lists themselves.
 */
package com.quatenia.ui.activities;

import android.view.View;

import com.quatenia.data.Airport;

import java.util.ArrayList;

class SwapLocationsClickListener implements View.OnClickListener {
	final MainActivity activity;

	SwapLocationsClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ArrayList<Airport> tempAirports = new ArrayList<>(activity.fromAirports);
		ArrayList<String> tempAirportCodes = new ArrayList<>(activity.fromAirportCodes);
		activity.fromAirports = activity.toAirports;
		activity.fromAirportCodes = activity.toAirportCodes;
		activity.toAirports = tempAirports;
		activity.toAirportCodes = tempAirportCodes;

		activity.updateFromLabel();
		activity.updateToLabel();
	}
}
