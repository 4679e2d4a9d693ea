/*
 * Starts a flight search only when the inputs validate. The built query is saved to
 * ParameterCache, then passed to FlightsActivity together with the demo flag; invalid input does
 * nothing here.
 */
package com.quatenia.ui.activities;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.quatenia.data.AuthSession;
import com.quatenia.data.ParameterCache;
import com.quatenia.data.SearchQuery;

class SearchClickListener implements View.OnClickListener {
	final MainActivity activity;

	SearchClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.validateInputs()) {
			boolean isDemo = AuthSession.getInstance().isDemo();
			SearchQuery query = activity.buildSearchQuery();
			ParameterCache.getInstance().saveSearchQuery(query, activity);
			Intent myIntent = new Intent(activity, FlightsActivity.class);
			// The cast selects the Parcelable overload of putExtra.
			myIntent.putExtra("SEARCH_QUERY", (Parcelable) query);
			myIntent.putExtra("IS_DEMO", isDemo);
			activity.startActivity(myIntent);
		}
	}
}
