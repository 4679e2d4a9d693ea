package com.quatenia.ui.trips;

// Object exposed to page scripts under the name "QUATENIA"
class JsBridge {
    final CredentialsWebViewClient client;

    JsBridge(CredentialsWebViewClient client) {
        this.client = client;
    }
}
