/*
 * Returns a single exact return date picked on the calendar.
 */
package com.quatenia.ui.activities;

import android.view.View;
import android.widget.CalendarView;

class ReturningCalendarClickListener implements View.OnClickListener {

    final ReturningDatesActivity activity;
    final CalendarView calendar;

    ReturningCalendarClickListener(ReturningDatesActivity activity, CalendarView calendar) {
        this.activity = activity;
        this.calendar = calendar;
    }

    @Override
    public void onClick(View view) {
        long selectedDate = calendar.getDate();
        // Passes -1 in the days slot where the day-count path passes its count, and true for the
        // exact flag.
        activity.returnResult(selectedDate, -1, true, false);
    }
}
