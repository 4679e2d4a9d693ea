package com.quatenia.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.quatenia.R;

class PasswordTextWatcher implements TextWatcher {

    final LoginActivity loginActivity;

    PasswordTextWatcher(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Index 2 is the end drawable: the clear icon shows while the field holds text, and
        // ClearSecondFieldTouchListener empties the field on a tap on it.
        if (s.length() > 0) {
            if (loginActivity.passwordField.getCompoundDrawables()[2] == null) {
                loginActivity.passwordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_clear, 0);
            }
        } else {
            loginActivity.passwordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    public void afterTextChanged(Editable s) {
    }
}
