/*
 * Clears the search fragment's selection, re-sorts the list alphabetically, unchecks every row,
 * and shows a short confirmation toast.
 */
package com.quatenia.ui.fragments;

import android.view.View;
import android.widget.Toast;

import com.quatenia.R;

class ClearAllClickListener implements View.OnClickListener {

    final AirportsSearchFragment fragment;

    ClearAllClickListener(AirportsSearchFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.selectedCodes.clear();
        fragment.selectedAirports.clear();
        // With nothing selected, sorting by name restores plain alphabetical order.
        fragment.adapter.sort(new AirportNameComparator(this));
        fragment.adapter.notifyDataSetChanged();
        // Rows are unchecked by position after the re-sort, covering every row in the adapter.
        for (int i = 0; i < fragment.adapter.getCount(); i++) {
            fragment.listView.setItemChecked(i, false);
        }
        Toast.makeText(fragment.getActivity(), R.string.cleared_message,
                Toast.LENGTH_SHORT).show();
    }
}
