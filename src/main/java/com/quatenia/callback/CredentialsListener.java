/*
 * Single callback through which the credentials string from a page reaches the app.
 */
package com.quatenia.callback;

/**
 * Receives the credentials a page hands to the JavaScript bridge.
 */
public interface CredentialsListener {

	void onCredentials(String credentials);

}
