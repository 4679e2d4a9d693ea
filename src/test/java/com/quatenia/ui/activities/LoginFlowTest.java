/*
 * Drives the login screen, the sign-up web page and the stored-token start through Robolectric
 * against the stub fares server. Each test starts a fresh server, then works the activity through
 * view clicks, reads back the started intents, toasts and shared preferences, and calls
 * TestHost.settle so queued background work finishes before asserting. Most tests end in
 * assertOpensMain, which checks that MainActivity was started and that the screen finishing it
 * closed itself. accountKey computes the key the server would return for an account without
 * leaving that request queued.
 */
package com.quatenia.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.quatenia.R;
import com.quatenia.TestHost;
import com.quatenia.api.ApiClient;
import com.quatenia.data.AuthSession;
import com.quatenia.stub.FaresServer;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    /**
     * Replaced before every test by setUp, so accounts added with addAccount hold only for the
     * current test.
     */
    private FaresServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
    }

    /**
     * setup runs the activity through create, start and resume, so its views and listeners are
     * ready for clicks.
     */
    private static LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void assertOpensMain(Activity activity) {
        // getNextStartedActivity consumes the intent, so a second call on the same activity
        // returns the next one or null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static void field(LoginActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** An account key as the server hands it out (the request it starts is dropped). */
    private static String accountKey(String email, String password) {
        // The requestFaresCoded call both returns the key and queues a service start for its
        // request.
        String key = ApiClient.getInstance().requestFaresCoded(RuntimeEnvironment.getApplication(),
                null, email, password);
        // Drains every queued service start, so later checks that no service was started see only
        // starts from the screen under test.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) { }
        return key;
    }

    @Test
    public void loginFieldErrorsStopTheRequestAndClearIconsEmptyFields() {
        LoginActivity a = start();
        // Both fields show a clear icon once they hold text, and a touch at the right edge, where
        // the icon sits, empties the field and removes the icon again.
        for (EditText f : new EditText[] {a.emailField, a.passwordField}) {
            f.setText("x");
            assertNotNull(f.getCompoundDrawables()[2]);
            f.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, f.getRight(), 1, 0));
            assertEquals("", f.getText().toString());
            assertNull(f.getCompoundDrawables()[2]);
        }
        // Each row pairs with the same index in fields and errors: an empty password errors on the
        // password field, while an empty email and an email without '@' error on the email field.
        String[][] cases = {{"user@example.com", ""}, {"", "secret"}, {"user.example.com", "secret"}};
        int[] fields = {R.id.password, R.id.email, R.id.email};
        int[] errors = {R.string.error_invalid_password, R.string.error_field_required,
                R.string.error_invalid_email};
        for (int i = 0; i < cases.length; i++) {
            field(a, R.id.email, cases[i][0]);
            field(a, R.id.password, cases[i][1]);
            a.findViewById(R.id.email_sign_in_button).performClick();
            assertEquals(a.getString(errors[i]),
                    String.valueOf(((EditText) a.findViewById(fields[i])).getError()));
        }
        // None of the three invalid submissions may have started a request service.
        assertNull(shadowOf(a.getApplication()).getNextStartedService());
    }

    @Test
    public void accountLoginSavesTokenAndOpensMain() throws Exception {
        server.addAccount("user@example.com", "secret");
        LoginActivity a = start();
        field(a, R.id.email, "user@example.com");
        field(a, R.id.password, "secret");
        a.findViewById(R.id.email_sign_in_button).performClick();
        TestHost.settle();
        assertOpensMain(a);
        // The saved token must equal a key freshly computed from the same credentials, so it also
        // fails if the screen saved a different or empty value.
        assertEquals(accountKey("user@example.com", "secret"), PreferenceManager
                .getDefaultSharedPreferences(a).getString("com.quatenia.preferences.AUTH_TOKEN", ""));
    }

    @Test
    public void expiredTrialSwapsInDemoButtonForGood() throws Exception {
        LoginActivity a = start();
        a.findViewById(R.id.try_button).performClick();
        TestHost.settle();
        assertEquals(a.getString(R.string.trial_mode_expired), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(AuthSession.getInstance().hasToken());
        // Checking a second, newly started screen as well shows that the button swap is stored and
        // not only applied to the current views.
        for (LoginActivity b : new LoginActivity[] {a, start()}) {
            assertEquals(View.VISIBLE, b.findViewById(R.id.demo_button).getVisibility());
            assertEquals(View.GONE, b.findViewById(R.id.try_button).getVisibility());
        }
    }

    @Test
    public void demoOpensMainInDemoModeWithLoginMenu() throws Exception {
        // Stores the flag the expired-trial test leaves behind, so the demo button is visible on
        // start.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("trial_expired", true).commit();
        LoginActivity a = start();
        a.findViewById(R.id.demo_button).performClick();
        TestHost.settle();
        assertTrue(AuthSession.getInstance().isDemo());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The menu is built and prepared by hand, because the visibility of the login and logout
        // items is decided when the menu is prepared.
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        main.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.action_login).isVisible());
        assertFalse(menu.findItem(R.id.action_logout).isVisible());
    }

    @Test
    public void signUpLinkOpensPageWhoseBridgeCredentialsLogIn() throws Exception {
        LoginActivity a = start();
        a.findViewById(R.id.sign_up_button).performClick();
        Intent signUp = shadowOf(a).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), signUp.getComponent().getClassName());
        SignUpActivity s = Robolectric.buildActivity(SignUpActivity.class, signUp).setup().get();
        WebView web = (WebView) s.findViewById(R.id.webView);
        assertEquals(signUp.getStringExtra("SIGN_UP_URL"), shadowOf(web).getLastLoadedUrl());

        // The form's submit navigates; the result page then hands over its 'creds' text.
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Same URL for both calls, standing for the form's submit followed by loading its result
        // page.
        client.shouldOverrideUrlLoading(web, "http://flights.example/sign-up?done");
        client.onPageFinished(web, "http://flights.example/sign-up?done");
        Object bridge = shadowOf(web).getJavascriptInterface("QUATENIA");
        Method processHtml = bridge.getClass().getMethod("processHTML", String.class);
        // setAccessible lets the reflective call go through even when the bridge's class is not
        // public.
        processHtml.setAccessible(true);
        // Empty credentials leave the page in LOGIN mode and store no token.
        processHtml.invoke(bridge, "");
        TestHost.settle();
        assertEquals(SignUpMode.LOGIN, s.mode);
        assertFalse(AuthSession.getInstance().hasToken());

        server.addAccount("new@example.com", "secret");
        String key = accountKey("new@example.com", "secret");
        // A real account key switches the page to AUTO_LOGIN, saves the key as the session token
        // and opens the main screen.
        processHtml.invoke(bridge, key);
        TestHost.settle();
        assertEquals(SignUpMode.AUTO_LOGIN, s.mode);
        assertEquals(key, AuthSession.getInstance().getToken());
        assertOpensMain(s);
    }

    @Test
    public void signUpPageLeadsToLoginAfterTwentyMinutesAndFromItsMenu() {
        SignUpActivity s = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        View button = s.findViewById(R.id.button);
        // After 19 minutes the button is still hidden and one more minute shows it, which pins the
        // delay at 20 minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(19));
        assertEquals(View.GONE, button.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(s).getNextStartedActivity().getComponent().getClassName());

        s = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // A fresh page is built so the menu path is checked without the timer's button.
        shadowOf(s).clickMenuItem(R.id.action_login);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedTokenSkipsTheForm() throws Exception {
        server.addAccount("user@example.com", "secret");
        AuthSession.getInstance().saveToken(accountKey("user@example.com", "secret"),
                RuntimeEnvironment.getApplication());
        // Outdated parameters are fetched first; with fresh ones stored, loading them opens
        // the main screen without a request.
        for (int run = 0; run < 2; run++) {
            LoginActivity a = start();
            assertEquals(View.GONE, a.findViewById(R.id.login_form).getVisibility());
            TestHost.settle();
            assertOpensMain(a);
        }
        // Neither run may leave a service start queued.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
