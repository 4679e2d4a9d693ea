/*
 * On click, sends the map fragment's chosen codes to its listener as a new ArrayList copied from
 * the selectedCodes set.
 */
package com.quatenia.ui.fragments;

import android.view.View;

import java.util.ArrayList;

class MapDoneClickListener implements View.OnClickListener {
    final AirportsMapFragment fragment;

    MapDoneClickListener(AirportsMapFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.listener.onResult(new ArrayList(fragment.selectedCodes));
    }
}
