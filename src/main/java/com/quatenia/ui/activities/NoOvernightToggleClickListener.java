/*
 * Lets a click on another view flip MultilegActivity's no-overnight checkbox through the
 * activity's field.
 */
package com.quatenia.ui.activities;

import android.view.View;

class NoOvernightToggleClickListener implements View.OnClickListener {

    final MultilegActivity activity;

    NoOvernightToggleClickListener(MultilegActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // toggle() fires the checkbox's change listener just as a direct tap would.
        activity.noOvernightCheck.toggle();
    }
}
