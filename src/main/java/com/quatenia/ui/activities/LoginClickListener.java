/*
 * Forwards each click to the login activity's attemptLogin, whichever view was clicked.
 */
package com.quatenia.ui.activities;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
	final LoginActivity loginActivity;

	LoginClickListener(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onClick(View v) {
		loginActivity.attemptLogin();
	}
}
