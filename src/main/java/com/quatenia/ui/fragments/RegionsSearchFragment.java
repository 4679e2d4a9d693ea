package com.quatenia.ui.fragments;

import com.quatenia.data.ParameterCache;

import java.util.ArrayList;

/**
 * The region picker: the country picker over ParameterCache.getRegionList(), whose regions are
 * the same bean as countries, holding their airports as routes.
 */
public class RegionsSearchFragment extends CountriesSearchFragment {

    @Override
    ArrayList getItems() {
        return ParameterCache.getInstance().getRegionList();
    }
}
