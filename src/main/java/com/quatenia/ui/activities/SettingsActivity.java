/*
 * Settings screen whose content is SettingsFragment alone. SettingsFragment reports a finished
 * refresh through onAction, which this activity turns into a result code for the caller.
 */
package com.quatenia.ui.activities;

import android.app.Activity;
import android.os.Bundle;

import com.quatenia.callback.ActionListener;
import com.quatenia.ui.fragments.SettingsFragment;

/**
 * Hosts SettingsFragment. A finished parameter refresh sets RESULT_FIRST_USER, so MainActivity
 * reloads its search query on return.
 */
public class SettingsActivity extends Activity implements ActionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would create a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment()).commit();
        }
    }

    @Override
    public void onAction() {
        // The result is sent only when the activity finishes. Repeated calls leave the same code.
        setResult(RESULT_FIRST_USER);
    }
}
