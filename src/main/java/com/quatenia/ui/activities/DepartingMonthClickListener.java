/*
 * Turns a tapped month button into a departure range covering that month. The button's tag carries
 * a GregorianCalendar for the month.
 */
package com.quatenia.ui.activities;

import android.view.View;

import java.util.Calendar;
import java.util.GregorianCalendar;

class DepartingMonthClickListener implements View.OnClickListener {

    final DepartingDatesActivity activity;

    DepartingMonthClickListener(DepartingDatesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        GregorianCalendar calendar = (GregorianCalendar) view.getTag();
        // Mutates the tag's calendar in place; the time of day is kept.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        long startDate = calendar.getTimeInMillis();
        // never start before today
        startDate = Math.max(startDate, Calendar.getInstance().getTimeInMillis());
        // For a February in a leap year getActualMaximum gives 29, so the end becomes the 29th.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        long endDate = calendar.getTimeInMillis();
        // If the whole month is already past, the start was clamped to now, so the end is raised
        // to match and the range collapses to a single instant.
        endDate = Math.max(startDate, endDate);

        activity.setResultAndFinish(startDate, endDate);
    }
}
