/*
 * Lets the user choose airports through four tabs backed by airport search, country, region and
 * map fragments. onCreate turns the airports passed in the intent into a list of codes, gives
 * every tab that list in one shared Bundle, and restores the last tab saved in default shared
 * preferences. onResult, the ListResultCallback entry point, takes a list of codes, maps them back
 * to cached airports, returns them and finishes; onTabChanged saves the tab and hides the
 * keyboard.
 */
package com.quatenia.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;
import android.widget.TextView;

import com.quatenia.R;
import com.quatenia.data.Airport;
import com.quatenia.data.ParameterCache;
import com.quatenia.callback.ListResultCallback;
import com.quatenia.ui.fragments.AirportsMapFragment;
import com.quatenia.ui.fragments.AirportsSearchFragment;
import com.quatenia.ui.fragments.CountriesSearchFragment;
import com.quatenia.ui.fragments.RegionsSearchFragment;

import java.util.ArrayList;

public class LocationActivity extends FragmentActivity implements TabHost.OnTabChangeListener, ListResultCallback {
    private FragmentTabHost tabHost;

    /**
     * Holds airport codes, not Airport objects; onResult replaces it with the incoming list.
     */
    private ArrayList<String> selectedLocations;

    @Override
    public void onResult(ArrayList result) {
        // The keyboard is hidden before finishing.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        selectedLocations = result;
        ArrayList<Airport> airportsResult = new ArrayList<Airport>();
        // Elements are read as String, so a list of another type throws ClassCastException; order
        // is kept in the returned list.
        for (String code : selectedLocations) {
            airportsResult.add(ParameterCache.getInstance().getAirport(code));
        }

        // The launching intent is reused, so its other extras go back with the result, under code
        // RESULT_CANCELED.
        Intent mIntent = getIntent();
        // Stored as a new ArrayList of Airport under the same key the caller passed in.
        mIntent.putExtra("LOCATION_ARRAY", new ArrayList<Airport>(airportsResult));
        setResult(RESULT_CANCELED, mIntent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.location_activity);
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        // Required: a missing extra makes the loop below throw NullPointerException.
        ArrayList<Airport> currentlySelectedAirports = getIntent()
                .getParcelableArrayListExtra("LOCATION_ARRAY");

        // One Bundle instance goes to all four tabs, so every fragment starts from the same code
        // list.
        Bundle bundle = new Bundle();
        selectedLocations = new ArrayList<String>();

        for (int i = 0; i < currentlySelectedAirports.size(); i++) {
            selectedLocations.add(currentlySelectedAirports.get(i).getCode());
        }

        bundle.putStringArrayList("LOCATION_ARRAY", selectedLocations);

        // Tags do not follow tab order: airport 1, country 3, region 4, map 2; the saved
        // preference stores these tags, so renumbering changes which tab is restored.
        tabHost.addTab(tabHost.newTabSpec("1")
                .setIndicator(getString(R.string.airport)), AirportsSearchFragment.class,
                bundle);

        tabHost.addTab(tabHost.newTabSpec("3")
                .setIndicator(getString(R.string.country)), CountriesSearchFragment.class,
                bundle);

        tabHost.addTab(tabHost.newTabSpec("4")
                .setIndicator(getString(R.string.region)), RegionsSearchFragment.class, bundle);

        tabHost.addTab(tabHost.newTabSpec("2")
                .setIndicator(getString(R.string.map)), AirportsMapFragment.class, bundle);

        for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++) {
            View view = tabHost.getTabWidget().getChildTabViewAt(i);
            view.setPadding(0, 0, 0, 0);
            TextView title = (TextView) view.findViewById(android.R.id.title);
            title.setSingleLine();
            title.setTextSize(14);
        }

        tabHost.setOnTabChangedListener(this);
        String tag = PreferenceManager.getDefaultSharedPreferences(this).getString(
                "LAST_SELECTED_TAB", null);

        // With no saved tag the host stays on the first tab added.
        if (tag != null) {
            tabHost.setCurrentTabByTag(tag);
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        // Saved with commit, so the next launch restores this tab; the keyboard is then hidden for
        // the new tab.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString(
                "LAST_SELECTED_TAB", tabId).commit();
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
