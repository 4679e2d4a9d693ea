/*
 * Returns the picker's airline selection to its caller and closes the picker.
 */
package com.quatenia.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

class AirlinesDoneClickListener implements View.OnClickListener {

    final AirlinesActivity activity;

    AirlinesDoneClickListener(AirlinesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Reuses the launching intent, so the incoming SELECTED_AIRLINES extra is overwritten with
        // the edited list.
        Intent resultIntent = activity.getIntent();
        // A copy is sent, so later changes to selectedAirlines cannot alter the result.
        resultIntent.putExtra("SELECTED_AIRLINES", new ArrayList(activity.selectedAirlines));
        activity.setResult(Activity.RESULT_FIRST_USER, resultIntent);
        activity.finish();
    }
}
