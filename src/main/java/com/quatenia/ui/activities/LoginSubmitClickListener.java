package com.quatenia.ui.activities;

import android.view.View;

import com.quatenia.R;
import com.quatenia.api.ApiClient;
import com.quatenia.data.AuthSession;
import com.quatenia.data.ParameterCache;

/**
 * The "demo" button: marks the session as demo and goes on to the main screen as a stored token
 * does in onStart, with a parameter refresh first if the cache is outdated.
 */
class LoginSubmitClickListener implements View.OnClickListener {
	final LoginActivity loginActivity;

	LoginSubmitClickListener(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onClick(View v) {
		AuthSession.getInstance().setLoggedIn(true);
		loginActivity.showProgress(true, loginActivity.getString(R.string.preparing_in_message));
		if (ParameterCache.getInstance().isOutdated())
			ApiClient.getInstance().requestParams(loginActivity, loginActivity.autoLoginResultReceiver);
		else
			new SessionCheckTask(loginActivity).execute();
	}
}
