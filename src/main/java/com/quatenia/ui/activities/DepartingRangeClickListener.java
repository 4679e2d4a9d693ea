/*
 * Picks a departure range with two taps on the same calendar, using activity.selectedDate as the
 * state between taps.
 */
package com.quatenia.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.Toast;

import com.quatenia.R;

import java.text.DateFormat;
import java.util.Date;

class DepartingRangeClickListener implements View.OnClickListener {

    final DepartingDatesActivity activity;
    final CalendarView calendar;
    final Button button;

    DepartingRangeClickListener(DepartingDatesActivity activity, CalendarView calendar, Button button) {
        this.activity = activity;
        this.calendar = calendar;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // Null means no first date yet; after the first tap it holds that date and the next tap
        // finishes.
        if (activity.selectedDate == null) {
            activity.selectedDate = calendar.getDate();
            DateFormat dateFormat = DateFormat.getDateInstance();
            String formattedDate = dateFormat.format(new Date(activity.selectedDate));
            String toastText = activity.getString(R.string.range_date_select_from, formattedDate);
            toastText += " " + activity.getString(R.string.range_date_select_to);
            // Prompts with the chosen date in the locale's default date format, then asks for the
            // second date.
            Toast.makeText(calendar.getContext(), toastText, Toast.LENGTH_SHORT).show();

            // Relabels the button so the second tap reads as choosing the latest date.
            button.setText(R.string.button_select_latest_date_title);
        } else {
            // Taps may come in either order: tapping the 10th then the 5th gives a start of the
            // 5th and an end of the 10th.
            long latest = Math.max(calendar.getDate(), activity.selectedDate);
            activity.selectedDate = Math.min(calendar.getDate(), activity.selectedDate);

            activity.setResultAndFinish(activity.selectedDate, latest);
        }
    }
}
