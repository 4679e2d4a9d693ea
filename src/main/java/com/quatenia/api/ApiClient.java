/*
 * Turns each app request into an intent for RESTService. The intent carries the full URL built
 * from the server setting, the parameters and the caller's receiver, and RESTService reports back
 * to that receiver. The shared instance holds no state, so calls may come from any screen. The
 * fare calls all post to the same path and differ only in their parameters.
 */
package com.quatenia.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.preference.PreferenceManager;

import com.quatenia.services.RESTService;
import com.quatenia.util.NetworkUtil;
import com.quatenia.util.StringCodec;

/**
 * Sends the app's requests to the fares server through RESTService. The server's address is a
 * setting; each answer goes to the given receiver.
 */
public class ApiClient {
    /**
     * Public, so settings code can write the same preference key that request reads.
     */
    public static final String SERVER_KEY = "com.quatenia.preferences.SERVER";
    private static final String DEFAULT_SERVER = "http://fares.example/";

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static ApiClient instance = new ApiClient();

    private ApiClient() {
    }

    public static ApiClient getInstance() {
        return instance;
    }

    /**
     * Sends no parameters, so the intent's params extra is null.
     */
    public void requestParams(Context context, ResultReceiver receiver) {
        request(context, receiver, "clients/parameters.php", null);
    }

    /**
     * A key-only request: the server answers success for a key it accepts.
     */
    public String requestFares(Context context, ResultReceiver receiver, String key) {
        Bundle params = new Bundle();
        params.putString("key", key);
        request(context, receiver, "clients/fares.php", params);
        // The key is returned unchanged, so callers of requestFaresCoded get the coded key back.
        return key;
    }

    /**
     * An account's key is the e-mail and password, joined by a space, in StringCodec's letters.
     */
    public String requestFaresCoded(Context context, ResultReceiver receiver, String email,
            String password) {
        return requestFares(context, receiver, StringCodec.encodeLetters(email + " " + password));
    }

    /**
     * The same request as requestFares, plus the search string in the params.
     */
    public void requestFaresWithKey(Context context, ResultReceiver receiver, String key,
            String searchString) {
        Bundle params = new Bundle();
        params.putString("key", key);
        params.putString("search", searchString);
        request(context, receiver, "clients/fares.php", params);
    }

    /**
     * The e-mail of an account's key (the text before the space), or null with no token.
     */
    public static String decodeKey(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        // Reverses encodeLetters, giving the e-mail and password joined by a space.
        String text = StringCodec.decodeLetters(token);
        int end = text.indexOf(' ');
        return end < 0 ? text : text.substring(0, end);
    }

    /**
     * Without a network the receiver gets -1 at once and no request is made.
     */
    private void request(Context context, ResultReceiver receiver, String path, Bundle params) {
        // The -1 code falls in ApiResponse's local-failure range.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            receiver.send(-1, null);
            return;
        }
        // The setting is read on every request, so a change takes effect on the next call. The
        // server is joined to the path without a separator, so a stored server must end in a
        // slash, as the default does.
        String server = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(SERVER_KEY, DEFAULT_SERVER);
        Intent intent = new Intent(context, RESTService.class);
        intent.setData(Uri.parse(server + path));
        intent.putExtra("com.quatenia.service.EXTRA_HTTP_VERB", 1);
        intent.putExtra("com.quatenia.service.EXTRA_PARAMS", params);
        intent.putExtra("com.quatenia.service.EXTRA_RESULT_RECEIVER", receiver);
        context.startService(intent);
    }
}
