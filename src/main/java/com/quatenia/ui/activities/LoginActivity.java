/*
 * Runs the sign-in screen: it checks an email and password, or uses a fixed trial token, and sends
 * a request through ApiClient. On success it stores the returned token and brings the cached
 * parameters up to date before moving on. Replies arrive on two ResultReceivers:
 * loginResultReceiver handles the sign-in reply, and autoLoginResultReceiver handles a parameter
 * refresh, which runs whenever ParameterCache reports its data as outdated; otherwise
 * LoadParametersTask reads the stored parameters. showProgress swaps the form for a progress view
 * during each request and brings the form back on failure. A trial-expired flag in default shared
 * preferences decides whether the try or the demo button shows, and on each start a stored session
 * token skips the form and goes straight to the parameter step.
 */
package com.quatenia.ui.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quatenia.R;
import com.quatenia.api.ApiClient;
import com.quatenia.api.ApiResponse;
import com.quatenia.data.AuthSession;
import com.quatenia.data.ParameterCache;
import com.quatenia.util.NetworkUtil;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

/**
 * A login screen that offers login via email/password.
 */
public class LoginActivity extends Activity {

    // UI references.
    EditText emailField;
    EditText passwordField;
    View progressView;
    View loginForm;
    private Button demoButton;
    private Button tryButton;
    private Button emailSignInButton;
    private TextView progressTitleView;
    private TextView signUpButton;

    /**
     * Key of the boolean in default shared preferences that marks an expired trial;
     * setTrialExpired writes it and isTrialExpired reads it.
     */
    private final static String TRIAL_EXPIRED = "trial_expired";
    /**
     * Fixed token sent for trial sign-in; loginResultReceiver compares requestToken with it to
     * tell a trial attempt from an email login.
     */
    private final static String TRIAL_TOKEN =
            "PMUWQYFAQWRHDEUWBWHNQCOQHHXBKOYBPFFQETNVGOVOFDEHBKVMDUAOSYDFFLJPNJFCNRXYADVBZFSSEEKIDBPTHDFHXTXDJEULCMEOTLRTGADLL";

    /**
     * Both watchers are created once with the activity and attached to their fields in onCreate.
     */
    private TextWatcher emailWatcher = new EmailTextWatcher(this);
    private TextWatcher passwordWatcher = new PasswordTextWatcher(this);

    /**
     * Holds the value returned by the last ApiClient sign-in call; on success it is saved as the
     * session token, and on failure it is compared with TRIAL_TOKEN.
     */
    String requestToken;

    /**
     * The Handler is created while the activity's fields are initialised, so it uses that thread's
     * Looper and replies run on the same thread, where views can be touched.
     */
    private ResultReceiver loginResultReceiver = new ResultReceiver(new Handler()) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            ApiResponse apiResponse = new ApiResponse(resultCode, resultData);
            // A failed parse goes to the error branch, which restores the form and shows a toast
            // only while a network is available; with no network the form simply reappears.
            if (apiResponse.parseResponse()) {
                // The token is saved first, whatever happens in the parameter step that follows.
                AuthSession.getInstance().saveToken(requestToken, LoginActivity.this);
                // Outdated parameters are refreshed first through autoLoginResultReceiver.
                // Otherwise the stored parameters are loaded directly.
                if (ParameterCache.getInstance().isOutdated()) {
                    ApiClient.getInstance().requestParams(LoginActivity.this,
                            autoLoginResultReceiver);
                }
                else {
                    new LoadParametersTask(LoginActivity.this).execute();
                }
            }
            else {
                showProgress(false, null);
                if (NetworkUtil.isNetworkAvailable(LoginActivity.this)) {
                    // Trial failures are told apart by the token that was sent: a bounce reply
                    // marks the trial as expired, and any other failure shows a short trial error.
                    if (TextUtils.equals(requestToken, TRIAL_TOKEN)) {
                        if (apiResponse.isBounce8()) {
                            String string = getResources()
                                    .getString(R.string.trial_mode_expired);
                            Toast.makeText(LoginActivity.this, string, Toast.LENGTH_LONG).show();
                            // Persisting the flag and refreshing the buttons at once swaps the try
                            // button for the demo button; nothing in this class ever sets the flag
                            // back to false.
                            setTrialExpired();
                            updateModeButtons();
                        }
                        else {
                            String string = getResources().getString(R.string.trial_mode_error);
                            Toast.makeText(LoginActivity.this, string, Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        // Generic errors fill a format resource with the unhandled status, so a
                        // format with one %s and a status of 503 gives a message containing 503;
                        // other errors show their resource text as it is.
                        if (apiResponse.isGenericError()) {
                            String format = getResources()
                                    .getString(apiResponse.getMessageResId());
                            String message =
                                    String.format(format, apiResponse.getUnhandledStatus());
                            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                        else {
                            String message = getResources()
                                    .getString(apiResponse.getMessageResId());
                            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    };

    /**
     * Handles a parameter refresh from continueToMain or from a successful login; on success the
     * raw result string goes to SaveParametersTask, and on failure it restores the form and shows
     * a toast only when online.
     */
    ResultReceiver autoLoginResultReceiver = new ResultReceiver(new Handler()) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            ApiResponse apiResponse = new ApiResponse(resultCode, resultData);
            if (apiResponse.parseResponse())
                new SaveParametersTask(LoginActivity.this)
                        .execute(apiResponse.getResultString());
            else {
                showProgress(false, null);
                if (NetworkUtil.isNetworkAvailable(LoginActivity.this)) {
                    if (apiResponse.isGenericError()) {
                        String format = getResources()
                                .getString(apiResponse.getMessageResId());
                        String message = String.format(format, apiResponse.getUnhandledStatus());
                        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                    else {
                        String message = getResources().getString(apiResponse.getMessageResId());
                        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    /**
     * When show is true, the progress view appears and the form is hidden; when it is false, the
     * reverse happens. From API 13 on, both visibilities are set at once and the alphas are
     * animated over the platform short animation time, with each fade listener given the same
     * flag. Earlier versions only toggle visibility.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    final void showProgress(final boolean show, String progressMessage) {
        // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
        // for very easy animations. If available, use these APIs to fade-in
        // the progress spinner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
            loginForm.setVisibility(show
                    ? View.GONE
                    : View.VISIBLE);
            loginForm.animate().setDuration(shortAnimTime).alpha(
                    show
                            ? 0
                            : 1).setListener(new LoginFormFadeListener(this, show));
            progressView.setVisibility(show
                    ? View.VISIBLE
                    : View.GONE);
            progressView.animate().setDuration(shortAnimTime).alpha(
                    show
                            ? 1
                            : 0).setListener(new LoginProgressFadeListener(this, show));
        }
        else {
            progressView.setVisibility(show
                    ? View.VISIBLE
                    : View.GONE);
            loginForm.setVisibility(show
                    ? View.GONE
                    : View.VISIBLE);
        }
        // A null message keeps the title text and size that were set before, so callers that hide
        // the progress view pass null.
        if (progressMessage != null) {
            // setTextSize(float) takes scaled pixels, so this is 24sp.
            progressTitleView.setTextSize(24);
            progressTitleView.setText(progressMessage);
        }
    }

    /**
     * Only requires an '@' somewhere in the text, so "a@" passes and "ab" fails; attemptLogin has
     * already ruled out an empty string.
     */
    private boolean isValidEmail(String email) {
        return email.contains(
                "@");
    }

    final void signInAsTrial() {
        showProgress(true, getString(R.string.sign_in_message));
        // Uses the same receiver as email login, whose trial branch depends on requestToken
        // matching TRIAL_TOKEN.
        requestToken = ApiClient.getInstance().requestFares(this, loginResultReceiver, TRIAL_TOKEN);
    }

    final void attemptLogin() {
        // Reset errors.
        emailField.setError(null);
        passwordField.setError(null);

        // Store values at the time of the login attempt.
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();

        // focusView ends up on the last failing field checked; email is checked after password, so
        // when both fail the email field gets the focus.
        boolean cancel = false;
        View focusView = null;

        // Check that a password was entered.
        if (TextUtils.isEmpty(password)) {
            passwordField.setError(getString(R.string.error_invalid_password));
            focusView = passwordField;
            cancel = true;
        }

        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            emailField.setError(getString(R.string.error_field_required));
            focusView = emailField;
            cancel = true;
        }
        else
            if (!isValidEmail(email)) {
            emailField.setError(getString(R.string.error_invalid_email));
            focusView = emailField;
            cancel = true;
        }

        // cancel is only set together with focusView, so focusView is not null inside this branch.
        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT);
        }
        else {
            // Show a progress spinner and send the login request.
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            // The keyboard is hidden for both fields before the progress view replaces the form.
            imm.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(emailField.getWindowToken(), 0);
            showProgress(true, getString(R.string.sign_in_message));
            // The value returned here becomes requestToken, which loginResultReceiver saves if the
            // reply parses.
            requestToken = ApiClient.getInstance()
                    .requestFaresCoded(this, loginResultReceiver, email, password);
        }
    }

    /**
     * Static, so other classes can compare against the trial token without an instance of the
     * activity.
     */
    public static String getTrialToken() {return TRIAL_TOKEN;}

    final void setTrialExpired() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putBoolean(TRIAL_EXPIRED, true);
        // commit writes synchronously, so the flag is stored before updateModeButtons reads it on
        // the next call.
        editor.commit();
    }

    private boolean isTrialExpired() {
        // Defaults to false, so with no stored flag the try button shows and the demo button is
        // hidden.
        return PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(TRIAL_EXPIRED, false);
    }

    final void updateModeButtons() {
        if (isTrialExpired()) {
            demoButton.setVisibility(View.VISIBLE);
            tryButton.setVisibility(View.GONE);
        }
        else {
            demoButton.setVisibility(View.GONE);
            tryButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is set up before any other work in onCreate.
        Fabric.with(this, new Crashlytics());
        // The stored language is reapplied before setContentView builds the layout.
        ParameterCache.getInstance().setLanguage(this, ParameterCache
                .getInstance().getStoredLanguage(this));
        setContentView(R.layout.activity_login);

        // Set up the login form.
        emailField = (EditText) findViewById(R.id.email);
        passwordField = (EditText) findViewById(R.id.password);
        progressTitleView = (TextView) findViewById(R.id.progress_text_view_title);
        emailField.addTextChangedListener(emailWatcher);
        emailField.setOnTouchListener(new ClearEmailTouchListener(this));
        passwordField.addTextChangedListener(passwordWatcher);
        passwordField.setOnTouchListener(new ClearPasswordTouchListener(this));
        emailSignInButton = (Button) findViewById(R.id.email_sign_in_button);
        emailSignInButton.setOnClickListener(new LoginClickListener(this));
        signUpButton = (TextView) findViewById(R.id.sign_up_button);
        String unspannedText = getString(R.string.action_sign_up);
        // Underlining starts two characters after the first '?', which skips the '?' and one
        // following character. For "Ab? Cd", '?' is at index 2, so the span runs from 4 to the end
        // and covers "Cd". With no '?', indexOf gives -1 and the span starts at index 1.
        int startSpan = unspannedText.indexOf('?') + 2;
        SpannableString spannedText = new SpannableString(unspannedText);
        spannedText
                .setSpan(new UnderlineSpan(), startSpan, spannedText.length(),
                        0);
        signUpButton.setText(spannedText);
        signUpButton.setOnClickListener(new LoginSignUpClickListener(this));
        tryButton = (Button) findViewById(R.id.try_button);
        tryButton.setOnClickListener(new TryButtonClickListener(this));
        demoButton = (Button) findViewById(R.id.demo_button);
        demoButton.setOnClickListener(new DemoButtonClickListener(this));

        loginForm = findViewById(R.id.login_form);
        progressView = findViewById(R.id.progress_view);
        // The stored token and parameters are loaded here, before onStart checks hasToken and
        // isOutdated.
        AuthSession.getInstance().loadToken(this);
        ParameterCache.getInstance().load(this);
    }

    /**
     * Goes on to the main screen without the form: parameters are refreshed first when outdated,
     * otherwise the stored parameters are loaded.
     */
    void continueToMain() {
        // Each path ends in a parameter task or a refresh reply, and autoLoginResultReceiver
        // restores the form if the refresh fails.
        showProgress(true, getString(R.string.preparing_in_message));
        if (ParameterCache.getInstance().isOutdated())
            ApiClient.getInstance().requestParams(this, autoLoginResultReceiver);
        else
            new LoadParametersTask(LoginActivity.this).execute();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so an expired trial shows the demo button even before any new
        // sign-in.
        updateModeButtons();
        if (AuthSession.getInstance().hasToken())
            continueToMain();
        else
            showProgress(false, null);
        // The demo flag is reset on every start, after the token check has already chosen the
        // path.
        AuthSession.getInstance().setDemo(false);
    }
}
