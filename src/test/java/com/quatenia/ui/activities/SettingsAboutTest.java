/*
 * Robolectric tests that open the settings and about screens from the main screen's menu, then
 * check what each setting changes and what the about screen reports for the current session. Every
 * test starts from the state SearchFormTest.demoWithParameters leaves. ParameterCache and
 * AuthSession are singletons whose state lasts from one test to the next, which is why tearDown
 * puts the currency back. The settings test goes round the startActivityForResult path: main's
 * request intent is fed to a hand-built SettingsActivity, and that activity's result is handed
 * back to main with receiveResult. The language test traps the restart's System.exit with a
 * SecurityManager that refuses only exit, and afterwards restores both that manager and the
 * default locale.
 */
package com.quatenia.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.TextView;

import com.quatenia.R;
import com.quatenia.TestHost;
import com.quatenia.api.ApiClient;
import com.quatenia.data.AuthSession;
import com.quatenia.data.ParameterCache;

import java.security.Permission;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

/** The settings screen from the main screen's menu, and the about screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAboutTest {
    /**
     * The Robolectric application, used in every test for strings, system services and token
     * storage.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        SearchFormTest.demoWithParameters();
    }

    @After
    public void tearDown() {
        // Clears the currency that the settings test changes on the shared cache, so a later test
        // in the same process does not start with it.
        ParameterCache.getInstance().setCurrency("");
    }

    /**
     * SettingsActivity's fragment sits in the android.R.id.content container, so it is found by
     * that id rather than by a tag; the cast fails if something else is there.
     */
    private static PreferenceFragment settings(SettingsActivity s) {
        return (PreferenceFragment) s.getFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void settingsListCurrenciesChangeOneAndRefreshReloadsTheMainScreen() throws Exception {
        MainActivity m = SearchFormTest.main();
        // An airport is picked first, so the form holds a search that the refresh can later be
        // seen to drop.
        SearchFormTest.pick(m, R.id.from_destination_holder, SearchFormTest.airport(0));
        shadowOf(m).clickMenuItem(R.id.action_settings);
        ShadowActivity.IntentForResult request = shadowOf(m).getNextStartedActivityForResult();
        // The settings screen is opened for a result with request code 6, and receiveResult below
        // needs this same request intent to route the answer back.
        assertEquals(6, request.requestCode);
        // Built from main's intent, so the activity gets the same extras it would get in the app.
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class, request.intent).setup().get();
        SearchFormTest.idle();
        PreferenceFragment f = settings(s);

        ListPreference currency = (ListPreference) f.findPreference("com.quatenia.preferences.SETTINGS_CURRENCY");
        CharSequence[] codes = currency.getEntryValues();
        // The list offers exactly one entry per currency the cache holds.
        assertEquals(ParameterCache.getInstance().getSortedCurrencies().size(), codes.length);
        // Takes the first entry unless it is EUR, and then the second: [EUR, GBP] gives GBP and
        // [CHF, EUR] gives CHF, so the chosen code is never EUR.
        String code = codes[0].toString().equals("EUR") ? codes[1].toString() : codes[0].toString();
        currency.setValue(code);
        // The cache's symbol follows the stored value at once, without idling the looper.
        assertEquals(ParameterCache.getInstance().getCurrency(code).getSymbol(),
                ParameterCache.getInstance().getCurrencySymbol());

        Preference refresh = f.findPreference("com.quatenia.preferences.PARAMETERS_REFRESH");
        // Calls the click listener directly instead of performing a click on the preference row.
        refresh.getOnPreferenceClickListener().onPreferenceClick(refresh);
        TestHost.settle();
        // 1 is Activity.RESULT_FIRST_USER, not RESULT_OK (-1); it is the code the refresh leaves
        // on the settings activity.
        assertEquals(1, shadowOf(s).getResultCode());

        // The refresh drops the stored search, so the reloaded form is back to its defaults.
        shadowOf(m).receiveResult(request.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertEquals(0, m.fromAirportCodes.size());
    }

    @Test
    public void languageChangeStoresItAndSchedulesTheRestart() {
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListPreference language = (ListPreference) settings(s)
                .findPreference("com.quatenia.preferences.PARAMETERS_LANGUAGE");
        // Picks "de" unless that is already the value, and "fr" then, so setValue is always a real
        // change.
        String code = "de".equals(language.getValue()) ? "fr" : "de";
        // Both are saved so the finally block can restore them, whatever the language change did
        // to them.
        Locale locale = Locale.getDefault();
        SecurityManager manager = System.getSecurityManager();
        // The restart ends the process with System.exit, which must not end the test's JVM.
        System.setSecurityManager(new SecurityManager() {
            // Allowing every other check keeps the rest of the test from being refused, including
            // putting the old manager back.
            @Override
            public void checkPermission(Permission permission) {
            }

            // Refusing exit turns the restart into a SecurityException that unwinds out of
            // setValue into the catch below.
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            language.setValue(code);
            // fail throws AssertionError, not SecurityException, so it passes the catch and fails
            // the test when setValue returns without exiting.
            fail("no restart");
        } catch (SecurityException expected) {
        } finally {
            // Restored in finally, so a failed assertion does not leave exit trapped or the locale
            // changed for later tests.
            System.setSecurityManager(manager);
            Locale.setDefault(locale);
        }
        // The language was stored before the exit was attempted, so it can be read back
        // afterwards.
        assertEquals(code, ParameterCache.getInstance().getStoredLanguage(app));
        // The restart is an alarm whose PendingIntent opens LoginActivity; with no alarm
        // scheduled, getNextScheduledAlarm gives null and the next line fails.
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void menuLogsOutOrGoesToLoginAndOpensAbout() {
        MainActivity m = SearchFormTest.main();
        // In the demo session left by setUp, the login item starts LoginActivity.
        shadowOf(m).clickMenuItem(R.id.action_login);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(m).getNextStartedActivity().getComponent().getClassName());

        // Leaving demo mode and saving a token gives an account session, and a fresh MainActivity
        // is built so that its menu is made with that session.
        AuthSession.getInstance().setDemo(false);
        AuthSession.getInstance().saveToken("account", app);
        m = SearchFormTest.main();
        shadowOf(m).clickMenuItem(R.id.action_about);
        assertEquals(AboutActivity.class.getName(),
                shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        // Logout clears the token, opens LoginActivity and finishes the main screen.
        shadowOf(m).clickMenuItem(R.id.action_logout);
        assertFalse(AuthSession.getInstance().hasToken());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        assertTrue(m.isFinishing());
    }

    private static String loginInfo() {
        // A new AboutActivity is built on each call, so the text matches the session at that
        // moment.
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        return ((TextView) a.findViewById(R.id.login_info)).getText().toString();
    }

    @Test
    public void aboutShowsDemoTrialOrAccountLogin() {
        AuthSession session = AuthSession.getInstance();
        // Straight after setUp the session is the demo one.
        assertEquals(app.getString(R.string.demo_info), loginInfo());

        session.setDemo(false);
        session.saveToken(LoginActivity.getTrialToken(), app);
        assertEquals(app.getString(R.string.trial_info), loginInfo());

        // ApiClient makes the account key from an email and a password.
        String key = ApiClient.getInstance().requestFaresCoded(app, null, "ann@example.com", "secret");
        // getNextStartedService removes each service it returns, so this loop ends once every
        // service the request started has been drained from the shadow's queue.
        while (shadowOf(app).getNextStartedService() != null) { }
        session.saveToken(key, app);
        String info = loginInfo();
        // The shown text is the failure message.
        assertTrue(info, info.startsWith(app.getString(R.string.login_info)) && info.contains("ann@example.com"));
    }
}
