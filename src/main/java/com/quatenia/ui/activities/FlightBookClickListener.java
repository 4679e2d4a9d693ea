/*
 * Handles the Book button on a flight result. It looks up the trip at the button's position and
 * builds its booking options from the search's passenger counts. With no options it does nothing,
 * and with one it opens that booking URL directly. With several it shows a dialog of option names;
 * BookDialogItemListener then opens the one tapped, and DismissDialogListener closes the dialog on
 * cancel.
 */
package com.quatenia.ui.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.quatenia.R;
import com.quatenia.data.ParameterCache;
import com.quatenia.data.Trip;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

class FlightBookClickListener implements View.OnClickListener {

    final FlightsActivity activity;

    FlightBookClickListener(FlightsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Each Book button is tagged with its result index as an Integer.
        int position = (Integer) view.getTag();

        // Ignores taps whose index is past the current results, such as a tag left from a longer
        // list.
        if (position >= activity.flightResults.getResults().size()) return;

        // The default is true, so a launch without IS_DEMO is treated as a demo and only shows the
        // not-available toast.
        if (activity.getIntent().getBooleanExtra("IS_DEMO", true)) {
            Toast.makeText(activity.getBaseContext(),
                    activity.getString(R.string.not_available), Toast.LENGTH_LONG).show();
        } else {
            Trip trip = activity.flightResults.getResults().get(position);
            // Passenger counts come from the search that produced these results, not from the
            // current main-screen values.
            ArrayList<NameValuePair> bookingParams = trip.buildBookingParams(
                    activity.getApplicationContext(),
                    activity.searchQuery.getAdults(),
                    activity.searchQuery.getChildren(),
                    activity.searchQuery.getInfants());

            if (bookingParams.size() != 0) {
                // With three options, for example, a dialog lists three names, and tapping the
                // second opens the second pair's value.
                if (bookingParams.size() > 1) {
                    CharSequence[] items = new CharSequence[bookingParams.size()];

                    for (int i = 0; i < bookingParams.size(); i++) {
                        items[i] = bookingParams.get(i).getName();
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.book_flights_dialog_title);
                    builder.setItems(items, new BookDialogItemListener(this, bookingParams));
                    builder.setNegativeButton(R.string.button_cancel_title,
                            new DismissDialogListener(this));
                    builder.create().show();
                } else {
                    // Only one option, so it skips the dialog and builds the URL as
                    // BookDialogItemListener would.
                    String url = Trip.buildBookingUrl(bookingParams.get(0).getValue(),
                            ParameterCache.getInstance().getLanguage());
                    activity.openUrl(url);
                }
            }
        }
    }
}
