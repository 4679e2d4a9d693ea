/*
 * Opens the departure date picker seeded with the current start date.
 */
package com.quatenia.ui.activities;

import android.content.Intent;
import android.view.View;

class DepartingDateClickListener implements View.OnClickListener {

    final MainActivity activity;

    DepartingDateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent datesActivity = new Intent(activity, DepartingDatesActivity.class);
        // Sent as epoch milliseconds under "selected_date".
        datesActivity.putExtra("selected_date", activity.departingStart.getTime());
        // Request code 2 marks this result as the departure dates.
        activity.startActivityForResult(datesActivity, 2);
    }
}
