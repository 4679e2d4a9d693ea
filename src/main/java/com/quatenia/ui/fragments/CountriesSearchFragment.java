/*
 * Builds the country picker's view: a search box that filters the list, a multi-choice list of
 * AirportGroup items, and Done and Clear buttons. Each part is handled by its own listener class,
 * which reads this fragment's package-private fields. The selection arrives as the LOCATION_ARRAY
 * string list in the arguments and is kept as airport codes. The host activity must implement
 * ListResultCallback; it is taken in onAttach and dropped in onDetach.
 */
package com.quatenia.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.quatenia.R;
import com.quatenia.callback.ListResultCallback;
import com.quatenia.data.AirportGroup;
import com.quatenia.data.Airport;
import com.quatenia.data.ParameterCache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;

/**
 * Multi-choice, filterable country picker. Checking a country adds the codes of all its airports
 * to selectedLocations, the LOCATION_ARRAY list handed back on Done.
 */
public class CountriesSearchFragment extends Fragment {
    EditText searchEditText;
    ListView listView;
    ListResultCallback listener;
    /**
     * Holds airport codes, not groups, and is edited in place by the item-click and clear
     * listeners.
     */
    ArrayList selectedLocations;
    CountryArrayAdapter adapter;
    LinkedList<AirportGroup> pendingItems = new LinkedList<AirportGroup>();
    /**
     * Holds the groups whose rows start checked; it is refilled on every onCreateView and used
     * only to set the initial row checks.
     */
    HashSet<AirportGroup> checkedItems = new HashSet<AirportGroup>();

    /** The listed items; RegionsSearchFragment lists regions instead. */
    ArrayList getItems() {
        return ParameterCache.getInstance().getCountryList();
    }

    void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_airports_search, container, false);
        listView = (ListView) rootView.findViewById(R.id.searchListView);
        searchEditText = (EditText) rootView.findViewById(R.id.searchEditText);
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        searchEditText.setOnTouchListener(new ClearTextTouchListener(this));
        // The arguments must hold LOCATION_ARRAY, because the loop below calls contains on this
        // list.
        selectedLocations = getArguments().getStringArrayList("LOCATION_ARRAY");
        // Both collections are fields, so they are emptied in case the view is created again for
        // the same fragment instance.
        pendingItems.clear();
        checkedItems.clear();
        // An item counts as checked when it has airports and all of them are selected.
        for (Object o : getItems()) {
            AirportGroup item = (AirportGroup) o;
            // Starting from size() > 0 means a group with no airports is never checked, since an
            // empty loop would leave the flag true. For a group with airports X and Y where only
            // X's code is selected, the flag ends false.
            boolean all = item.getAirports().size() > 0;
            for (Airport a : item.getAirports()) {
                all &= selectedLocations.contains(a.getCode());
            }
            if (all) {
                checkedItems.add(item);
            }
        }
        adapter = new CountryArrayAdapter(this, getActivity(),
                android.R.layout.simple_list_item_multiple_choice, android.R.id.text1, getItems());
        // The adapter is sorted with SelectedFirstComparator before it is attached to the list,
        // and the row checks below are set by position afterwards, so they follow the sorted
        // order.
        adapter.sort(new SelectedFirstComparator(this));
        listView.setAdapter(adapter);
        listView.setItemsCanFocus(false);
        // Multiple-choice mode is what lets CountryItemClickListener read each row's toggled state
        // through isItemChecked.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        for (int i = 0; i < adapter.getCount(); i++) {
            listView.setItemChecked(i, checkedItems.contains(adapter.getItem(i)));
        }
        listView.setOnItemClickListener(new CountryItemClickListener(this));
        rootView.findViewById(R.id.doneButton).setOnClickListener(new AirportsDoneClickListener(this));
        rootView.findViewById(R.id.clearButton).setOnClickListener(
                new ClearSelectionClickListener(this));
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement
        // ListResultCallback.
        listener = (ListResultCallback) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
