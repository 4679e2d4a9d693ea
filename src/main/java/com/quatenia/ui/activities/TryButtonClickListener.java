/*
 * Forwards a click on the login screen's try button to LoginActivity.signInAsTrial and keeps no
 * state of its own.
 */
package com.quatenia.ui.activities;

import android.view.View;

/**
 * The "try" button: a sign-in with the trial token.
 */
class TryButtonClickListener implements View.OnClickListener {
	final LoginActivity loginActivity;

	TryButtonClickListener(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onClick(View v) {
		loginActivity.signInAsTrial();
	}
}
