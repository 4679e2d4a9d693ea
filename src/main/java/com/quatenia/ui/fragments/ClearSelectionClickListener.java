/*
 * Empties CountriesSearchFragment's list of selected location codes, re-sorts its list, unchecks
 * every row and then confirms with a short toast.
 */
package com.quatenia.ui.fragments;

import android.view.View;
import android.widget.Toast;

import com.quatenia.R;

class ClearSelectionClickListener implements View.OnClickListener {

    final CountriesSearchFragment owner;

    ClearSelectionClickListener(CountriesSearchFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        // The list is cleared in place rather than replaced, so every holder of this same
        // selectedLocations object sees the empty selection.
        owner.selectedLocations.clear();
        // Back to plain name order now that nothing is selected; every row's check is then cleared
        // by position.
        owner.adapter.sort(new NamedItemComparator(this));
        for (int i = 0; i < owner.adapter.getCount(); i++) {
            owner.listView.setItemChecked(i, false);
        }
        Toast.makeText(owner.getActivity(), R.string.cleared_message,
                Toast.LENGTH_SHORT).show();
    }
}
