/*
 * Reacts to typing in AirportsSearchFragment's search box. On each change it shows or removes a
 * clear icon at the right end of the box and re-filters the fragment's adapter with the whole
 * text. Only onTextChanged does any work; the before and after callbacks are empty.
 */
package com.quatenia.ui.fragments;

import android.text.Editable;
import android.text.TextWatcher;

import com.quatenia.R;

class AirportSearchTextWatcher implements TextWatcher {

    final AirportsSearchFragment fragment;

    AirportSearchTextWatcher(AirportsSearchFragment fragment) {
        this.fragment = fragment;
    }

    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        // Index 2 of getCompoundDrawables() is the right-hand drawable. The clear icon is set only
        // when it is missing, and it is removed once the text is empty.
        if (s.length() > 0) {
            // Checking first avoids resetting the drawables on every keystroke once the icon is
            // already there.
            if (fragment.searchEditText.getCompoundDrawables()[2] == null) {
                fragment.searchEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_clear, 0);
            }
        } else {
            fragment.searchEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Every change re-filters the adapter with the full current text.
        fragment.adapter.getFilter().filter(s);
    }

    public void afterTextChanged(Editable s) {
    }
}
