/*
 * Reuses all of EmailTextWatcher's logic on the password field by overriding only field().
 */
package com.quatenia.ui.activities;

import android.widget.EditText;

/**
 * The password field's twin of EmailTextWatcher.
 */
class PasswordTextWatcher extends EmailTextWatcher {

    PasswordTextWatcher(LoginActivity loginActivity) {
        super(loginActivity);
    }

    @Override
    EditText field() {
        // loginActivity is the inherited field.
        return loginActivity.passwordField;
    }
}
