/*
 * End-of-animation callback for LoginActivity's progress view, driven by the same flag as
 * LoginFormFadeListener.
 */
package com.quatenia.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * When the fade ends, the progress view is left visible only if progress is being shown.
 */
class LoginProgressFadeListener extends AnimatorListenerAdapter {
	final LoginActivity loginActivity;
	final boolean showProgress;

	LoginProgressFadeListener(LoginActivity loginActivity, boolean showProgress) {
		this.loginActivity = loginActivity;
		this.showProgress = showProgress;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		loginActivity.progressView.setVisibility(showProgress ? View.VISIBLE : View.GONE);
	}
}
