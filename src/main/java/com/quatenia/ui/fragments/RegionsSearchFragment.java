/*
 * Reuses the whole country picker and overrides only getItems, which onCreateView reads twice:
 * once to find the checked rows and once to fill the adapter.
 */
package com.quatenia.ui.fragments;

import com.quatenia.data.ParameterCache;

import java.util.ArrayList;

/**
 * The region picker: the country picker over ParameterCache.getRegionList(), whose regions are
 * the same AirportGroup bean as countries.
 */
public class RegionsSearchFragment extends CountriesSearchFragment {

    @Override
    ArrayList getItems() {
        return ParameterCache.getInstance().getRegionList();
    }
}
