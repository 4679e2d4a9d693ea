/*
 * Opens the airline picker from the main screen and hands it the current selection.
 */
package com.quatenia.ui.activities;

import android.content.Intent;
import android.view.View;

class AirlinesClickListener implements View.OnClickListener {

    final MainActivity activity;

    AirlinesClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent airlinesActivity = new Intent(activity, AirlinesActivity.class);
        // Same extra key the picker's Done listener uses to send the edited selection back.
        airlinesActivity.putExtra("SELECTED_AIRLINES", activity.airlines);

        // Request code 1 lets MainActivity tell this result apart from the date pickers (2 and 3).
        activity.startActivityForResult(airlinesActivity, 1);
    }
}
