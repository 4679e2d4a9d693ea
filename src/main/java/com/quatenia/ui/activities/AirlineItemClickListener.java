/*
 * Toggles an airline's selection when its list row is tapped, keeping the activity's selected set
 * and the row checkbox in step. The tapped position indexes activity.allAirlines, so the list rows
 * must be in the same order as that list.
 */
package com.quatenia.ui.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.quatenia.R;
import com.quatenia.data.Airline;

class AirlineItemClickListener implements AdapterView.OnItemClickListener {

    final AirlinesActivity activity;

    AirlineItemClickListener(AirlinesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Airline airline = activity.allAirlines.get(position);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.items_search_list_item_chcekbox);

        // Membership uses Airline equality; a second tap on the same row removes what the first
        // added.
        if (activity.selectedAirlines.contains(airline)) {
            activity.selectedAirlines.remove(airline);
            checkBox.setChecked(false);
        } else {
            activity.selectedAirlines.add(airline);
            checkBox.setChecked(true);
        }

        // Refreshes the select-all label, since a manual toggle can fill or empty the selection.
        activity.updateSelectAllButton();
    }
}
