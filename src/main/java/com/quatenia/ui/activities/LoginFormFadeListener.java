/*
 * End-of-animation callback for LoginActivity's form, paired with LoginProgressFadeListener so
 * that one view is shown as the other is hidden.
 */
package com.quatenia.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * When the fade ends, hides the login form if showProgress is true and shows it otherwise.
 */
class LoginFormFadeListener extends AnimatorListenerAdapter {
	final LoginActivity loginActivity;
	final boolean showProgress;

	LoginFormFadeListener(LoginActivity loginActivity, boolean showProgress) {
		this.loginActivity = loginActivity;
		this.showProgress = showProgress;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		loginActivity.loginForm.setVisibility(showProgress ? View.GONE : View.VISIBLE);
	}
}
