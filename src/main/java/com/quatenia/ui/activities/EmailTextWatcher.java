/*
 * Keeps a clear icon at the end of the email field in step with its contents. field() is the one
 * method PasswordTextWatcher overrides, so both fields share this logic. Only onTextChanged acts;
 * the before and after callbacks are empty.
 */
package com.quatenia.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.quatenia.R;

class EmailTextWatcher implements TextWatcher {

    final LoginActivity loginActivity;

    EmailTextWatcher(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    /** The field this watcher shows the clear icon on. */
    EditText field() {
        return loginActivity.emailField;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Index 2 is the end drawable: the clear icon shows while the field holds text, and
        // ClearEmailTouchListener (ClearPasswordTouchListener) empties the field on a tap on it.
        if (s.length() > 0) {
            // The icon is set only when absent, so typing does not reload the drawable on each
            // keystroke.
            if (field().getCompoundDrawables()[2] == null) {
                field().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_clear, 0);
            }
        } else {
            // All four compound drawables are cleared, which also removes the icon the touch
            // listener looks for.
            field().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    public void afterTextChanged(Editable s) {
    }
}
