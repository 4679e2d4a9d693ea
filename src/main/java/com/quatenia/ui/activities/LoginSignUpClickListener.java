/*
 * Starts SignUpActivity and passes the sign-up page address as an extra. This activity is not
 * finished, so it remains underneath.
 */
package com.quatenia.ui.activities;

import android.content.Intent;
import android.view.View;

/**
 * The "Sign up" text: opens the sign-up page; the login screen stays beneath.
 */
class LoginSignUpClickListener implements View.OnClickListener {
	final LoginActivity loginActivity;

	LoginSignUpClickListener(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onClick(View v) {
		Intent signUpActivity = new Intent(loginActivity, SignUpActivity.class);
		// The extra key must match the one SignUpActivity reads.
		signUpActivity.putExtra("SIGN_UP_URL", "http://flights.example/sign-up?form");
		loginActivity.startActivity(signUpActivity);
	}
}
