/*
 * Carries text from page scripts to the CredentialsListener of the owning
 * CredentialsWebViewClient.
 */
package com.quatenia.ui.trips;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

// Object exposed to page scripts under the name "QUATENIA"
class JsBridge {
    /**
     * The listener is read through the client at each call rather than stored here.
     */
    final CredentialsWebViewClient client;

    JsBridge(CredentialsWebViewClient client) {
        this.client = client;
    }

    /**
     * Called by the page with the text of its 'creds' element; empty text changes nothing.
     */
    @JavascriptInterface
    public void processHTML(String credentials) {
        if (!TextUtils.isEmpty(credentials))
            client.callback.onCredentials(credentials);
    }
}
