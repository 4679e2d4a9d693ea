/*
 * Keeps the app's single auth token in memory, mirrored to the default shared preferences under
 * one key, together with a demo flag that lives only in memory. Until loadToken or saveToken runs,
 * the token is the empty string and hasToken is false. Only clearToken notifies observers, so
 * listeners hear about the token being cleared but not about saveToken.
 */
package com.quatenia.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quatenia.api.ApiClient;
import com.quatenia.ui.activities.LoginActivity;

import java.util.Observable;

public class AuthSession extends Observable {
    /**
     * Created eagerly when the class loads; the private constructor prevents any other instance.
     */
    private static AuthSession instance = new AuthSession();
    private String token;
    private boolean demo;

    private AuthSession() {
        this.token = "";
    }

    public static AuthSession getInstance() {
        return instance;
    }

    public void loadToken(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key yields the empty string, which hasToken reads as no token.
        this.token = settings.getString("com.quatenia.preferences.AUTH_TOKEN", "");
    }

    public void saveToken(String token, Context context) {
        this.token = token;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("com.quatenia.preferences.AUTH_TOKEN", token);
        // commit writes synchronously, so the stored value is in place when the method returns.
        editor.commit();
    }

    public void setDemo(boolean demo) {
        // Not persisted, so the flag is false again after every process restart.
        this.demo = demo;
    }

    public boolean isDemo() {
        return this.demo;
    }

    public String getToken() {
        return this.token;
    }

    public void clearToken(Context context) {
        this.token = "";
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("com.quatenia.preferences.AUTH_TOKEN", this.token);
        editor.commit();
        // setChanged must come first; without it notifyObservers does nothing.
        this.setChanged();
        this.notifyObservers();
    }

    public boolean hasToken() {
        return !this.token.equals("");
    }

    public boolean matchesLoginToken() {
        return this.token.equals(LoginActivity.getTrialToken());
    }

    public String getAccountEmail() {
        return ApiClient.decodeKey(this.token);
    }
}
