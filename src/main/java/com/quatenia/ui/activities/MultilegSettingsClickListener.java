/*
 * Forwards a click to MainActivity.openMultilegSettings.
 */
package com.quatenia.ui.activities;

import android.view.View;

/**
 * Opens the multi-leg settings screen.
 */
class MultilegSettingsClickListener implements View.OnClickListener {
	final MainActivity activity;

	MultilegSettingsClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openMultilegSettings();
	}
}
