/*
 * Tests how ApiResponse reads a result code and a REST_RESULT body. One test logs in through
 * LoginActivity against the server; the others build responses directly for success, local
 * failure, numbered bounces and other statuses. The response helper puts a body in a bundle under
 * the key that ApiResponse reads.
 */
package com.quatenia.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.quatenia.R;
import com.quatenia.TestHost;
import com.quatenia.data.AuthSession;
import com.quatenia.ui.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApiResponseTest {

    private static ApiResponse response(int resultCode, String body) {
        Bundle bundle = new Bundle();
        bundle.putString("com.quatenia.service.REST_RESULT", body);
        return new ApiResponse(resultCode, bundle);
    }

    @Test
    public void unknownAccountLoginIsRefusedWithItsMessage() throws Exception {
        // The address typed below is expected to be unknown to the server, so the login is
        // refused.
        TestHost.startServer();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.email)).setText("nobody@example.com");
        ((EditText) a.findViewById(R.id.password)).setText("secret");
        // The click only queues the request; settle runs RESTService and delivers the refusal to
        // the screen.
        a.findViewById(R.id.email_sign_in_button).performClick();
        TestHost.settle();
        assertEquals(a.getString(R.string.api_invalid_login), ShadowToast.getTextOfLatestToast());
        assertFalse(AuthSession.getInstance().hasToken());

        // an address that is no URI reaches the screen as a local failure
        PreferenceManager.getDefaultSharedPreferences(a).edit()
                .putString(ApiClient.SERVER_KEY, TestHost.startServer().baseUrl() + "fares server/").commit();
        // This second click fails on the device itself, because the stored address with a space in
        // its path cannot be parsed as a URI.
        a.findViewById(R.id.email_sign_in_button).performClick();
        TestHost.settle();
        assertEquals(a.getString(R.string.api_no_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void successAndLocalFailure() {
        ApiResponse ok = response(200, "OK");
        assertTrue(ok.parseResponse());
        assertEquals("OK", ok.getResultString());

        // The result code alone marks this case, so no bundle is needed.
        ApiResponse failed = new ApiResponse(-3, null);
        assertFalse(failed.parseResponse());
        assertFalse(failed.isGenericError());
        assertEquals(R.string.api_no_connection, failed.getMessageResId());
    }

    @Test
    public void eachBounceHasItsCheckAndMessage() {
        // The two arrays run in parallel, so bounce i must show messages[i]; bounces 9 and 10
        // share one message.
        int[] bounces = {8, 9, 10, 11};
        int[] messages = {R.string.trial_mode_expired, R.string.api_refused_for_now,
                R.string.api_refused_for_now, R.string.api_invalid_login};
        for (int i = 0; i < bounces.length; i++) {
            ApiResponse r = response(403, "BOUNCE " + bounces[i]);
            assertFalse(r.parseResponse());
            // Comparing with the equality form checks both ways, so each bounce must match exactly
            // one of the three checks and fail the other two.
            assertEquals(bounces[i] == 8, r.isBounce8());
            assertEquals(bounces[i] == 9 || bounces[i] == 10, r.isBounce9Or10());
            assertEquals(bounces[i] == 11, r.isBounce11());
            assertFalse(r.isGenericError());
            assertEquals(messages[i], r.getMessageResId());
        }
    }

    @Test
    public void otherStatusesAreGenericWithTheStatusInTheMessage() {
        // A 500, a bounce number outside 8 to 11 and a 403 body without BOUNCE all count as
        // generic errors.
        for (ApiResponse r : new ApiResponse[] {response(500, "error"), response(403, "BOUNCE 12"),
                response(403, "Forbidden")}) {
            assertFalse(r.parseResponse());
            assertTrue(r.isGenericError());
        }
        ApiResponse r = response(500, "error");
        // The generic message is a format string filled from getUnhandledStatus, so the status 500
        // must appear in the resulting text.
        String message = String.format(RuntimeEnvironment.getApplication()
                .getString(r.getMessageResId()), r.getUnhandledStatus());
        assertTrue(message, message.contains("500"));
    }
}
