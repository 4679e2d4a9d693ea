/*
 * Modes of the sign-up screen.
 */
package com.quatenia.ui.activities;

public enum SignUpMode {
    AUTO_LOGIN,
    LOGIN
}
