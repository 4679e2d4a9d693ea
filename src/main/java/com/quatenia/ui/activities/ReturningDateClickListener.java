/*
 * Opens the return date picker with the current stay length, precision and start date.
 */
package com.quatenia.ui.activities;

import android.content.Intent;
import android.view.View;

class ReturningDateClickListener implements View.OnClickListener {

    final MainActivity activity;

    ReturningDateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent datesActivity = new Intent(activity, ReturningDatesActivity.class);
        datesActivity.putExtra("trip_len", activity.returningStayAtLeast);
        // The picker takes "about" as the inverse of the main screen's exact flag.
        datesActivity.putExtra("about", !activity.returningExact);
        datesActivity.putExtra("start_date", activity.returningStartMillis);
        // Request code 3 marks this result as the return dates.
        activity.startActivityForResult(datesActivity, 3);
    }
}
