/*
 * Touch handler for LoginActivity's password field. On a press it checks whether the touch lands
 * on the clear icon that PasswordTextWatcher places at the field's end, and if so empties the
 * field.
 */
package com.quatenia.ui.activities;

import android.view.MotionEvent;
import android.view.View;

class ClearPasswordTouchListener implements View.OnTouchListener {
	final LoginActivity loginActivity;

	ClearPasswordTouchListener(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean cleared = false;

		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			// Index 2 is the end drawable. A tap within 1.5 times its width of the field's right
			// edge empties the field and consumes the touch.
			if(loginActivity.passwordField.getCompoundDrawables()[2] != null) {
				// Example: with the right edge at 600 and an icon 40 wide, any press at x 540 or
				// beyond clears the field.
				if(event.getRawX() >= (loginActivity.passwordField.getRight() -
						loginActivity.passwordField.getCompoundDrawables()[2].getBounds().width() * 1.5)) {
					loginActivity.passwordField.setText("");
					cleared = true;
				}
			}
		}

		// Returning false for other touches lets the field handle them normally, such as focus and
		// cursor placement.
		return cleared;
	}
}
