/*
 * Shows a sign-up web page in a WebView with JavaScript enabled, keeping a progress view over it
 * until onAction marks the page loaded. When credentials arrive through onCredentials, they become
 * the session token and a parameter request is sent. resultReceiver hands a parsed reply to
 * SignUpTask and turns failures into toasts. mode starts as LOGIN and becomes AUTO_LOGIN on that
 * path. The options menu leads to openLogin, which clears any stored token and moves to the login
 * screen.
 */
package com.quatenia.ui.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quatenia.R;
import com.quatenia.api.ApiClient;
import com.quatenia.api.ApiResponse;
import com.quatenia.callback.ActionCallback;
import com.quatenia.callback.CredentialsListener;
import com.quatenia.data.AuthSession;
import com.quatenia.ui.trips.CredentialsWebViewClient;
import com.quatenia.util.NetworkUtil;

public class SignUpActivity extends Activity implements ActionCallback, CredentialsListener {
	SignUpMode mode;
	Button finishButton;
	View progressView;
	private TextView progressText;
	View formView;
	private WebView webView;
	private String signUpUrl;
	private boolean loaded;

	/**
	 * Created on the main thread, so posted work runs there; onDestroy removes all of its pending
	 * callbacks.
	 */
	private final Handler handler = new Handler();

	/**
	 * Its Handler delivers replies on the main thread. Failure toasts appear only while the
	 * network is available. For a generic error, the message resource is a format string filled in
	 * with the unhandled status.
	 */
	private ResultReceiver resultReceiver = new ResultReceiver(new Handler()) {
		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			ApiResponse apiResponse = new ApiResponse(resultCode, resultData);
			if(apiResponse.parseResponse()) {
				new SignUpTask(SignUpActivity.this).execute(apiResponse.getResultString());
			} else {
				if(NetworkUtil.isNetworkAvailable(SignUpActivity.this)) {
					if(apiResponse.isGenericError()){
						String format = getResources().getString(apiResponse.getMessageResId());
						Toast.makeText(SignUpActivity.this, String.format(format, apiResponse.getUnhandledStatus()),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(SignUpActivity.this, getResources().getString(apiResponse.getMessageResId()),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	};

	private void loadUrl(String url) {
		webView.loadUrl(url);
	}

	/**
	 * Visibility switches at once while the alpha fade runs alongside, and the fade listeners are
	 * told which way it went. Before API 13 only the visibility is swapped. A null title keeps the
	 * current progress text.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	final void showProgress(final boolean show, String progressTextTitle) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
			// Fade between the form and the progress view
			int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

			formView.setVisibility(show ? View.GONE : View.VISIBLE);
			formView.animate().setDuration(shortAnimTime)
					.alpha(show ? 0.0f : 1.0f)
					.setListener(new SignUpFormFadeListener(this, show));

			progressView.setVisibility(show ? View.VISIBLE : View.GONE);
			progressView.animate().setDuration(shortAnimTime)
					.alpha(show ? 1.0f : 0.0f)
					.setListener(new SignUpProgressFadeListener(this, show));
		} else {
			progressView.setVisibility(show ? View.VISIBLE : View.GONE);
			formView.setVisibility(show ? View.GONE : View.VISIBLE);
		}

		if (progressTextTitle != null) {
			progressText.setText(progressTextTitle);
		}
	}

	/**
	 * The token is cleared before the login screen opens, and finish removes this screen from the
	 * back stack.
	 */
	final void openLogin() {
		AuthSession.getInstance().clearToken(this);
		Intent myIntent = new Intent(this, LoginActivity.class);
		startActivity(myIntent);
		finish();
	}

	/**
	 * Marks the page as loaded, so onStart stops showing the loading progress when the screen
	 * comes back.
	 */
	@Override
	public void onAction() {
		loaded = true;
		showProgress(false, null);
	}

	/**
	 * The page hands its credentials to the bridge on the bridge's own thread, so the automatic
	 * login is posted to the main thread: the credentials become the session token (no longer a
	 * demo session) and the parameters are requested through resultReceiver.
	 */
	@Override
	public void onCredentials(final String credentials) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				mode = SignUpMode.AUTO_LOGIN;
				AuthSession.getInstance().saveToken(credentials, SignUpActivity.this);
				AuthSession.getInstance().setDemo(false);
				showProgress(true, getString(R.string.sign_in_message));
				ApiClient.getInstance().requestParams(SignUpActivity.this, resultReceiver);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_up);
		this.mode = SignUpMode.LOGIN;
		webView = (WebView)findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new CredentialsWebViewClient(this, this));
		finishButton = (Button)findViewById(R.id.button);
		loaded = false;
		progressView = findViewById(R.id.progress_view);
		progressText = (TextView)findViewById(R.id.progress_text_view_title);
		formView = findViewById(R.id.sign_up_view);
		signUpUrl = getIntent().getStringExtra("SIGN_UP_URL");
		loadUrl(signUpUrl);
		finishButton.setOnClickListener(new SignUpLoginClickListener(this));
		handler.postDelayed(new FinishButtonRevealRunnable(this), 1200000);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_sign_up, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_login:
			openLogin();
			break;
		}
		// After openLogin the item still goes to super, and its result is returned.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// loaded persists across stop and start, so a page that has finished loading is not
		// covered again.
		if (loaded) {
			showProgress(false, null);
		} else {
			showProgress(true, getString(R.string.loading_message));
		}
	}

	@Override
	protected void onDestroy() {
		// Drops the 20-minute reveal, so it does not run on a finished screen.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
