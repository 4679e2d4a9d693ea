/*
 * Shows one flight leg as a row inflated from view_flight_leg into this RelativeLayout. bindFlight
 * looks up the row's text views and fills them from a Leg: airline, airport names, formatted
 * departure and arrival times, and the duration with an optional via code. The trip's overall
 * origin and destination codes are passed in so that leg endpoints that differ from them can be
 * restyled as stopovers.
 */
package com.quatenia.ui.trips;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatenia.R;
import com.quatenia.data.Leg;

public class FlightLegView extends RelativeLayout {
    private LayoutInflater inflater;

    TextView airlineText;
    TextView originText;
    TextView destinationText;
    TextView departureText;
    TextView arrivalText;
    TextView durationText;

    public FlightLegView(Context context) {
        super(context);

        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_flight_leg, this);
    }

    public void bindFlight(Leg flight, String tripOrigin, String tripDestination) {
        // Views are looked up on every call, so bindFlight works right after construction.
        airlineText = (TextView)findViewById(R.id.airline);
        originText = (TextView)findViewById(R.id.origin);
        destinationText = (TextView)findViewById(R.id.destination);
        departureText = (TextView)findViewById(R.id.departureDateAndTime);
        arrivalText = (TextView)findViewById(R.id.arrivalDateAndTime);
        durationText = (TextView)findViewById(R.id.duration);

        airlineText.setText(flight.getAirlineName());
        originText.setText(flight.getOriginName());
        destinationText.setText(flight.getDestinationName());
        departureText.setText(flight.formatDepartureDateTime());
        arrivalText.setText(flight.formatArrivalDateTime());
        // With hasVia() true the via code follows the duration after " via "; otherwise the empty
        // string appends nothing.
        durationText.setText(flight.formatDuration() + (flight.hasVia() ? " via " + flight.getViaCode() : ""));

        // Airports that are only stopovers are shown in a plain style
        if (!flight.getOrigin().getCode().equals(tripOrigin)) {
            originText.setTextColor(getResources().getColor(R.color.stopover_airport_text_color));
            originText.setTypeface(null, Typeface.NORMAL);
        }
        if (!flight.getDestination().getCode().equals(tripDestination)) {
            destinationText.setTextColor(getResources().getColor(R.color.stopover_airport_text_color));
            destinationText.setTypeface(null, Typeface.NORMAL);
        }
    }
}
