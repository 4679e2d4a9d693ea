/*
 * Lets the user pick airlines from a list where the ones already chosen come first. onCreate reads
 * the selected airlines from the intent, sorts them by name, appends each cached airline not
 * already present, and hands both lists to the adapter. updateSelectAllButton compares the sizes
 * of the two lists to label the toggle button, and runs on each start.
 */
package com.quatenia.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.quatenia.R;
import com.quatenia.adapter.AirlineAdapter;
import com.quatenia.data.Airline;
import com.quatenia.data.ParameterCache;
import com.quatenia.callback.ListResultListener;

import java.util.ArrayList;
import java.util.Collections;

public class AirlinesActivity extends Activity {
    private Button doneButton;
    private Button selectAllButton;


    /**
     * Same object as the list adapter, held under its callback type.
     */
    ListResultListener adapter;
    ArrayList<Airline> allAirlines;
    /**
     * Passed by reference to the adapter, so changes made through the adapter show up in the size
     * check of updateSelectAllButton.
     */
    ArrayList selectedAirlines;
    private ListView airlinesListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airlines_search);
        selectedAirlines = getIntent().getParcelableArrayListExtra("SELECTED_AIRLINES");
        airlinesListView = (ListView) findViewById(R.id.airlines_listview);
        doneButton = (Button) findViewById(R.id.done_button);
        selectAllButton = (Button) findViewById(R.id.select_all_button);

        doneButton.setOnClickListener(new AirlinesDoneClickListener(this));
        selectAllButton.setOnClickListener(new SelectAllClickListener(this));

        // Sorting before the copy puts the selected airlines, in name order, at the head of
        // allAirlines.
        Collections.sort(selectedAirlines, new AirlineNameComparator(this));
        allAirlines = new ArrayList<Airline>(selectedAirlines);
        ArrayList<Airline> originalList = ParameterCache.getInstance().getAirlineList();
        for (Airline airline : originalList) {
            // contains relies on Airline's equals, so a cached airline equal to a selected one is
            // not listed twice.
            if (!allAirlines.contains(airline)) {
                allAirlines.add(airline);
            }
        }

        AirlineAdapter airlineAdapter = new AirlineAdapter(this, allAirlines, selectedAirlines);
        adapter = airlineAdapter;
        airlinesListView.setAdapter(airlineAdapter);
        airlinesListView.setOnItemClickListener(new AirlineItemClickListener(this));

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshed on every start, not only on creation.
        updateSelectAllButton();
    }

    final void updateSelectAllButton() {
        // Equal sizes offer deselect all, e.g. 5 selected of 5 listed; 4 of 5 offers select all.
        if (selectedAirlines.size() == allAirlines.size()) {
            selectAllButton.setText(getString(R.string.button_deselect_all_title));
        } else {
            selectAllButton.setText(getString(R.string.button_select_all_title));
        }
    }
}
