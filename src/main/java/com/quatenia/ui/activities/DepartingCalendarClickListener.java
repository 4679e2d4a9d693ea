/*
 * Returns a single calendar day as the departure range.
 */
package com.quatenia.ui.activities;

import android.view.View;
import android.widget.CalendarView;

class DepartingCalendarClickListener implements View.OnClickListener {

    final DepartingDatesActivity activity;
    final CalendarView calendar;

    DepartingCalendarClickListener(DepartingDatesActivity activity, CalendarView calendar) {
        this.activity = activity;
        this.calendar = calendar;
    }

    @Override
    public void onClick(View view) {
        long selectedDate = calendar.getDate();
        // One day is picked, so the range starts and ends on the same instant.
        activity.setResultAndFinish(selectedDate, selectedDate);
    }
}
