/*
 * Lets the user pick airports from a searchable multi-choice list and reports codes through the
 * host's ListResultCallback. onCreateView turns the LOCATION_ARRAY argument into selected Airport
 * objects and adds any airport whose connections are all among them. It then builds an
 * AirportAdapter over the full cached list with that selection. The click listeners created here
 * share the fields selectedCodes, selectedAirports, adapter and listView through package access.
 * onStart then replaces selectedCodes with the argument list, and that list is what the done
 * button reports.
 */
package com.quatenia.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.quatenia.R;
import com.quatenia.adapter.AirportAdapter;
import com.quatenia.callback.ListResultCallback;
import com.quatenia.data.Airport;
import com.quatenia.data.ParameterCache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AirportsSearchFragment extends Fragment {
    EditText searchEditText;
    ListView listView;
    ListResultCallback listener;
    /**
     * Codes reported on done. After onStart this is the argument list object itself, so
     * ClearAllClickListener's clear() empties that list.
     */
    ArrayList selectedCodes = new ArrayList();
    /**
     * Airport objects shown as checked by the adapter. This can include airports whose connections
     * are all selected, whose codes are not added to selectedCodes.
     */
    List selectedAirports = new ArrayList();
    ArrayAdapter<Airport> adapter;
    private Button doneButton;
    private Button clearButton;
    private TextWatcher searchWatcher = new AirportSearchTextWatcher(this);

    /**
     * Uses the search field's window token, so it needs the view created and the fragment
     * attached.
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public AirportsSearchFragment() {
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_airports_search, container, false);
        listView = (ListView)rootView.findViewById(R.id.searchListView);
        searchEditText = (EditText)rootView.findViewById(R.id.searchEditText);
        doneButton = (Button)rootView.findViewById(R.id.doneButton);
        clearButton = (Button)rootView.findViewById(R.id.clearButton);
        searchEditText.addTextChangedListener(searchWatcher);
        searchEditText.setOnTouchListener(new ClearDrawableTouchListener(this));
        Bundle args = getArguments();
        if (args != null) {
            ArrayList<String> airportCodes = args.getStringArrayList("LOCATION_ARRAY");
            selectedAirports = new ArrayList<Airport>();
            selectedCodes = new ArrayList<String>();
            if (airportCodes != null) {
                for (String s : airportCodes) {
                    // getAirport is called once per argument code, and its result is used without
                    // a null check.
                    Airport a = ParameterCache.getInstance().getAirport(s);
                    selectedAirports.add(a);
                    selectedCodes.add(a.getCode());
                }
                // For example, if A and B are passed and an airport X from filterFirstAirports
                // connects exactly A and B, X is added. X would not be added if it connected A and
                // C, or had no connections.
                Set currentAirports = new HashSet(selectedAirports);
                ArrayList<Airport> elems = ParameterCache.getInstance().filterFirstAirports(airportCodes);
                for (Airport a : elems) {
                    Set connectedAirports = new HashSet(a.getConnections());
                    if (connectedAirports.size() > 0 && currentAirports.containsAll(connectedAirports)) {
                        selectedAirports.add(a);
                    }
                }
            }
        }

        ArrayList<Airport> airportList = ParameterCache.getInstance().getAirportList();
        adapter = new AirportAdapter(getActivity(), android.R.layout.simple_list_item_multiple_choice, android.R.id.text1, airportList, selectedAirports);
        adapter.sort(new SelectedAirportsFirstComparator(this));
        listView.setAdapter(adapter);
        // Multiple choice keeps each row's checked state in the ListView; ClearAllClickListener
        // resets these states by position.
        listView.setItemsCanFocus(false);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AirportToggleClickListener(this));
        doneButton.setOnClickListener(new CodesDoneClickListener(this));
        clearButton.setOnClickListener(new ClearAllClickListener(this));
        // With zero or one airport selected, the search field gets focus and the keyboard is
        // forced open; with two or more it stays closed.
        if (selectedAirports.size() < 2) {
            if (searchEditText.requestFocus()) {
                getActivity().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }
        return rootView;
    }

    /**
     * The host activity must implement ListResultCallback, or attaching throws.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (ListResultCallback)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ListResultCallback");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Runs after onCreateView, so the list built there is replaced by the argument list.
     */
    @Override
    public void onStart() {
        super.onStart();
        Bundle args = getArguments();
        if (args != null) {
            selectedCodes = args.getStringArrayList("LOCATION_ARRAY");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Setting empty text also runs AirportSearchTextWatcher, which removes the clear icon and
        // resets the filter.
        searchEditText.setText("");
    }

    /**
     * Drops the activity reference once detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
