package com.quatenia.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * When the fade ends, hides the login form if cancelled is true and shows it otherwise.
 */
class LoginProgressVisibilityListener extends AnimatorListenerAdapter {
	final LoginActivity loginActivity;
	final boolean cancelled;

	LoginProgressVisibilityListener(LoginActivity loginActivity, boolean cancelled) {
		this.loginActivity = loginActivity;
		this.cancelled = cancelled;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		loginActivity.loginForm.setVisibility(cancelled ? View.GONE : View.VISIBLE);
	}
}
