/*
 * Lets a view other than the checkbox flip MultilegActivity's transferSameCheck, by calling toggle
 * on the checkbox whenever that view is clicked.
 */
package com.quatenia.ui.activities;

import android.view.View;

class TransferSameToggleClickListener implements View.OnClickListener {

    final MultilegActivity activity;

    TransferSameToggleClickListener(MultilegActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // toggle() fires the checkbox's change listener just as a direct tap would.
        activity.transferSameCheck.toggle();
    }
}
