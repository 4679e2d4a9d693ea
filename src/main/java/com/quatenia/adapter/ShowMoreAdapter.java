/*
 * Pages through a trip list. shown is how many trips the list may reveal, getCount adds one
 * trailing row while trips remain hidden, and the two view types keep trip rows and the show-more
 * row from being recycled into each other. A tap on the show-more row calls this adapter's own
 * onClick, which raises shown and redraws.
 */
package com.quatenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quatenia.R;
import com.quatenia.data.Trip;
import com.quatenia.ui.trips.TripView;

import java.util.ArrayList;

/**
 * Lists the first trips, PAGE at a time; while more remain, a last row shows the next PAGE.
 * Each trip's book button gets the click handler, tagged with the trip's position.
 */
public class ShowMoreAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Package-visible, so code in this package can use the same page size.
     */
    static final int PAGE = 20;

    private final Context context;
    private final ArrayList<Trip> trips;
    private final View.OnClickListener clickHandler;
    /**
     * This grows by PAGE on each tap and is never lowered, so it can exceed the number of trips.
     */
    private int shown = PAGE;

    public ShowMoreAdapter(Context context, ArrayList<Trip> trips, View.OnClickListener clickHandler) {
        this.context = context;
        this.trips = trips;
        this.clickHandler = clickHandler;
    }

    private int tripCount() {
        // Example: with 45 trips, shown goes 20, 40, 60 and this gives 20, 40, 45.
        return Math.min(shown, trips.size());
    }

    @Override
    public int getCount() {
        // With 45 trips, the count is 21, then 41, then 45. Once shown reaches the trip count, the
        // extra row disappears.
        return tripCount() + (shown < trips.size() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        // The show-more row has no data item, so it returns null.
        return position < tripCount() ? trips.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a trip row and type 1 is the show-more row. These must stay below
        // getViewTypeCount's 2.
        return position < tripCount() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position >= tripCount()) {
            View row = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.item_show_more, parent, false);
            // The listener is set again on a recycled row. That is harmless, because it is always
            // this adapter.
            row.findViewById(R.id.show_more_text).setOnClickListener(this);
            return row;
        }
        // A recycled view that is not a TripView is replaced rather than cast.
        TripView view = convertView instanceof TripView ? (TripView) convertView : new TripView(context);
        view.bindTripWithClickHandler(trips.get(position), position, clickHandler);
        return view;
    }

    /** The show-more row: reveals the next PAGE trips. */
    @Override
    public void onClick(View view) {
        shown += PAGE;
        notifyDataSetChanged();
    }
}
