/*
 * Feeds a list view one row per airline, inflating item_airline only when no recycled row is
 * given, and ticks a row's checkbox when the selection list contains that airline. The adapter
 * keeps the caller's lists by reference rather than copying them, so changes made to them
 * elsewhere show on the next redraw. onResult swaps in a whole new selection list.
 */
package com.quatenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quatenia.R;
import com.quatenia.callback.ListResultListener;
import com.quatenia.data.Airline;

import java.util.ArrayList;

/**
 * AirlinesActivity's list: a row per airline, in the order of allAirlines, checked when the
 * airline is in the selection. onResult takes a new selection and redraws.
 */
public class AirlineAdapter extends BaseAdapter implements ListResultListener {
    private final Context context;
    private final ArrayList<Airline> airlines;
    /**
     * Not final because onResult replaces it. It is a raw list, so contains compares the airline
     * with whatever objects the caller put in, using their equals.
     */
    private ArrayList selected;

    public AirlineAdapter(Context context, ArrayList allAirlines, ArrayList selected) {
        this.context = context;
        this.airlines = allAirlines;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return airlines.size();
    }

    @Override
    public Object getItem(int position) {
        return airlines.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so ids move when the airline list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Both its name and its checkbox are set again below,
        // so nothing from the airline it showed before survives.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_airline, parent, false);
        Airline airline = airlines.get(position);
        ((TextView) row.findViewById(R.id.airline_name)).setText(airline.getName());
        ((CheckBox) row.findViewById(R.id.items_search_list_item_chcekbox))
                .setChecked(selected.contains(airline));
        return row;
    }

    @Override
    public void onResult(ArrayList results) {
        selected = results;
        // The list redraws every visible row, so each checkbox is recomputed against the new
        // selection.
        notifyDataSetChanged();
    }
}
