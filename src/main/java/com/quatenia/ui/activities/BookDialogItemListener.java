/*
 * Opens the booking page for the option tapped in the multi-option booking dialog built by
 * FlightBookClickListener.
 */
package com.quatenia.ui.activities;

import android.content.DialogInterface;

import com.quatenia.data.ParameterCache;
import com.quatenia.data.Trip;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

class BookDialogItemListener implements DialogInterface.OnClickListener {

    final FlightBookClickListener owner;
    /**
     * Same list the dialog items were built from, so index i lines up with the tapped entry.
     */
    final ArrayList<NameValuePair> bookingParams;

    BookDialogItemListener(FlightBookClickListener owner, ArrayList<NameValuePair> bookingParams) {
        this.owner = owner;
        this.bookingParams = bookingParams;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Each pair's value is the booking key; the cached language is added to the URL.
        String url = Trip.buildBookingUrl(bookingParams.get(i).getValue(),
                ParameterCache.getInstance().getLanguage());
        owner.activity.openUrl(url);
    }
}
