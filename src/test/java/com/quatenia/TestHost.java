/*
 * Supplies the host-side steps for the Robolectric tests and the start run. startServer must come
 * first: it starts FaresServer once, keeping it in a static field, stores its base URL in the
 * default shared preferences under ApiClient.SERVER_KEY, and makes AsyncTask run its work inline.
 * settle then runs the work the app has queued, and loadParameters combines both steps to fill
 * ParameterCache.
 */
package com.quatenia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.preference.PreferenceManager;

import com.quatenia.api.ApiClient;
import com.quatenia.api.ApiResponse;
import com.quatenia.data.ParameterCache;
import com.quatenia.services.RESTService;
import com.quatenia.stub.FaresServer;

import java.lang.reflect.Method;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Does the host's part for the tests and the start: the fares server stand-in, the services the
 * app starts and its background tasks, which Robolectric records or queues but does not run.
 */
public final class TestHost {
    private static FaresServer server;

    private TestHost() {
    }

    /**
     * Starts the fares server stand-in on a loopback port (once), points the app's server setting
     * at it and has AsyncTask.execute run its background work inline.
     */
    public static FaresServer startServer() throws Exception {
        if (server == null) {
            // The server is reused through the static field, but the preference is written on
            // every call, because each Robolectric test starts with fresh application preferences.
            server = FaresServer.start(0);
        }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(ApiClient.SERVER_KEY, server.baseUrl()).commit();
        // Using Runnable::run as the executor makes execute do the background step on the calling
        // thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return server;
    }

    /** Starts the stand-in and loads its parameters as LoginActivity's receivers do. */
    public static void loadParameters() throws Exception {
        startServer();
        final Context app = RuntimeEnvironment.getApplication();
        // The receiver's Handler is bound to the main looper, so onReceiveResult runs only when
        // settle idles that looper.
        ApiClient.getInstance().requestParams(app, new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                ApiResponse response = new ApiResponse(resultCode, resultData);
                // A response that fails to parse fails the caller before anything is cached.
                assertTrue(response.parseResponse());
                ParameterCache.getInstance().saveParameters(response.getResultString(), app);
            }
        });
        settle();
    }

    /** Runs the main looper and every RESTService intent the app started, until none is left. */
    public static void settle() throws Exception {
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        // onHandleIntent is protected in IntentService, so it is reached through reflection.
        Method handleIntent = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handleIntent.setAccessible(true);
        // Idling first delivers whatever the main thread has already queued, and that work may
        // itself start services.
        shadowOf(Looper.getMainLooper()).idle();
        // Each round handles one started intent on a fresh RESTService and idles again, because
        // delivering its result can start further services; the loop ends when no started intent
        // is left.
        for (Intent intent; (intent = application.getNextStartedService()) != null; ) {
            handleIntent.invoke(Robolectric.setupService(RESTService.class), intent);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
