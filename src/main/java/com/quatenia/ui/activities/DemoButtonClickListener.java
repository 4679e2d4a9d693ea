/*
 * Sets the shared session's demo flag and then hands control to LoginActivity.continueToMain, so
 * the flag is already set by the time continueToMain runs.
 */
package com.quatenia.ui.activities;

import android.view.View;

import com.quatenia.data.AuthSession;

/**
 * The "demo" button: marks the session as demo and goes on to the main screen as a stored token
 * does in onStart, with a parameter refresh first if the cache is outdated.
 */
class DemoButtonClickListener implements View.OnClickListener {
	final LoginActivity loginActivity;

	DemoButtonClickListener(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onClick(View v) {
		AuthSession.getInstance().setDemo(true);
		loginActivity.continueToMain();
	}
}
