/*
 * Renders one trip card: price, a freshness message, the book button and FlightLegView rows for
 * each direction. bindTrip looks up the children inflated from view_trip, fills the texts from the
 * Trip and ParameterCache, then empties and rebuilds both leg containers, so one view can be
 * rebound to another trip. bindTripWithClickHandler goes through bindTrip first because
 * bookNowButton is assigned only there.
 */
package com.quatenia.ui.trips;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatenia.R;
import com.quatenia.data.ParameterCache;
import com.quatenia.data.Trip;

public class TripView extends LinearLayout {
    private Context context;
    private LayoutInflater inflater;

    private Button bookNowButton;
    private TextView priceText;
    private TextView validText;
    private TextView outboundTitleText;
    private TextView separator;
    private LinearLayout outboundLegsLayout;
    private LinearLayout inboundLegsLayout;

    public TripView(Context context) {
        super(context);

        this.context = context;
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_trip, this);
    }

    public void bindTrip(Trip trip) {
        bookNowButton = (Button)findViewById(R.id.bookNowButton);
        priceText = (TextView)findViewById(R.id.priceText);
        validText = (TextView)findViewById(R.id.validText);
        outboundTitleText = (TextView)findViewById(R.id.outboundTitleTextView);
        separator = (TextView)findViewById(R.id.separator);
        outboundLegsLayout = (LinearLayout)findViewById(R.id.outboundFlightLegsLayout);
        inboundLegsLayout = (LinearLayout)findViewById(R.id.inboundFlightLegsLayout);

        // The price is converted with the cached exchange rate and followed by a space and the
        // currency symbol, so an amount 120 with symbol X reads "120 X".
        priceText.setText(trip.formatPrice(ParameterCache.getInstance().getExchangeRate()) +
                " " + ParameterCache.getInstance().getCurrencySymbol());

        String validMessage;
        // An age of 9 minutes shows right_now, while 10 or more fills valid_message with
        // formatMaxAge().
        if (trip.getMaxAgeInMinutes() < 10) {
            validMessage = getResources().getString(R.string.right_now);
        } else {
            validMessage = String.format(getResources().getString(R.string.valid_message), trip.formatMaxAge());
        }
        // A refreshing leg adds the no_children text on its own line below the freshness message.
        if (trip.hasRefreshingLeg()) {
            validMessage += ("\n" + getResources().getString(R.string.no_children));
        }
        validText.setText(validMessage);
        bookNowButton.setText(getResources().getString(R.string.button_book_now_title));

        // Emptied first so rebinding does not leave rows from the previous trip.
        outboundLegsLayout.removeAllViews();
        inboundLegsLayout.removeAllViews();

        String origin = trip.getOrigin().getCode();
        String destination = trip.getDestination().getCode();
        if (trip.isOneWay()) {
            // A one-way trip with a single leg hides the duration title; with two or more legs it
            // shows trip_duration and the duration label.
            if (trip.getOutbound().getLegs().size() == 1) {
                outboundTitleText.setVisibility(View.GONE);
            } else {
                outboundTitleText.setText(getResources().getString(R.string.trip_duration) + " " + trip.formatDurationLabel(getContext()));
                outboundTitleText.setVisibility(View.VISIBLE);
            }
            // The round-trip branch below sets these views visible again, so a view that last
            // showed a one-way trip displays correctly.
            separator.setVisibility(View.GONE);
            inboundLegsLayout.setVisibility(View.GONE);

            for (int i = 0; i < trip.getOutbound().getLegs().size(); i++) {
                FlightLegView flightLegView = new FlightLegView(context);
                flightLegView.bindFlight(trip.getOutbound().getLegs().get(i),
                        origin,
                        destination);
                outboundLegsLayout.addView(flightLegView);
            }
        } else {
            outboundTitleText.setText(getResources().getString(R.string.stay_at_destination) + " " + trip.formatDurationLabel(getContext()));
            outboundTitleText.setVisibility(View.VISIBLE);
            separator.setVisibility(View.VISIBLE);
            inboundLegsLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < trip.getOutbound().getLegs().size(); i++) {
                FlightLegView flightLegView = new FlightLegView(context);
                flightLegView.bindFlight(trip.getOutbound().getLegs().get(i),
                        origin,
                        destination);
                outboundLegsLayout.addView(flightLegView);
            }

            // Origin and destination are swapped for the return legs, so on a trip A to B the
            // inbound leg leaving B keeps B in the trip style and any other airport is styled as a
            // stopover.
            for (int i = 0; i < trip.getInbound().getLegs().size(); i++) {
                FlightLegView flightLegView = new FlightLegView(context);
                flightLegView.bindFlight(trip.getInbound().getLegs().get(i),
                        destination,
                        origin);
                inboundLegsLayout.addView(flightLegView);
            }
        }
    }

    public void bindTripWithClickHandler(Trip trip, int position, OnClickListener clickHandler) {
        bindTrip(trip);
        // The position is stored as the tag so one shared click handler can tell which trip's
        // button was pressed.
        bookNowButton.setTag(position);
        bookNowButton.setOnClickListener(clickHandler);
    }
}
