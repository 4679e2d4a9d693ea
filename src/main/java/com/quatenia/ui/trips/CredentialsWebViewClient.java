/*
 * Loads links inside the same WebView and, after each page finishes, reads the text of its 'creds'
 * element into the app. Scripts hand that text to a JsBridge, which forwards it to the
 * CredentialsListener.
 */
package com.quatenia.ui.trips;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quatenia.callback.ActionCallback;
import com.quatenia.callback.CredentialsListener;

public class CredentialsWebViewClient extends WebViewClient {
    /**
     * Package-private so JsBridge can reach the listener through this client.
     */
    CredentialsListener callback;
    private ActionCallback pageListener;

    public CredentialsWebViewClient(CredentialsListener callback, ActionCallback pageListener) {
        this.callback = callback;
        this.pageListener = pageListener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        view.loadUrl("javascript:window.QUATENIA.processHTML(document.getElementById('creds').innerText);");
        pageListener.onAction();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.getSettings().setLoadsImagesAutomatically(true);
        view.getSettings().setJavaScriptEnabled(true);
        // The bridge is registered before loadUrl so the script run in onPageFinished can call
        // QUATENIA.processHTML.
        view.addJavascriptInterface(new JsBridge(this), "QUATENIA");
        view.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        view.loadUrl(url);

        return true;
    }

}
