/*
 * Lets ArrayAdapter build each row and apply its filter, and adds only the check state. Every time
 * a row is drawn, the list view's check for that position is set from the selected list.
 */
package com.quatenia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quatenia.data.Airport;

import java.util.List;

/**
 * AirportsSearchFragment's list: the airports (filtered by the search box through the
 * ArrayAdapter filter), each row checked exactly when its airport is in the selected list.
 */
public class AirportAdapter extends ArrayAdapter<Airport> {
    /**
     * The caller's list, kept by reference, so changes to it show on the next redraw.
     */
    private final List selected;

    public AirportAdapter(Context context, int resource, int textViewResourceId, List airports,
            List selected) {
        super(context, resource, textViewResourceId, airports);
        this.selected = selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItem reads the filtered list, so the position maps to the airport actually shown.
        // Because parent is cast to ListView, this adapter works only inside one.
        View row = super.getView(position, convertView, parent);
        // The list view checks each row from its own check states, so they are set from the
        // selection here.
        ((ListView) parent).setItemChecked(position, selected.contains(getItem(position)));
        return row;
    }
}
