package com.quatenia.ui.activities;

import android.view.View;

/**
 * Opens the multi-leg settings screen.
 */
class ActionClickListener implements View.OnClickListener {
	final MainActivity activity;

	ActionClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openMultilegSettings();
	}
}
