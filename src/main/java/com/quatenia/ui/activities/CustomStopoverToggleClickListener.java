/*
 * Lets a click on another view flip MultilegActivity's custom-stopover switch through the
 * activity's package-visible field.
 */
package com.quatenia.ui.activities;

import android.view.View;

class CustomStopoverToggleClickListener implements View.OnClickListener {

    final MultilegActivity activity;

    CustomStopoverToggleClickListener(MultilegActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // toggle() fires the switch's change listener just as a direct tap would.
        activity.customStopoverSwitch.toggle();
    }
}
