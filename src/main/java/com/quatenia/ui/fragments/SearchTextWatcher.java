/*
 * Reacts to each edit of the countries search field. It shows the clear icon while there is text,
 * records which rows are checked, and filters the adapter with the new query. The recorded items
 * go to SearchFilterListener, which reapplies the checks once the asynchronous filter finishes,
 * since row positions shift with filtering.
 */
package com.quatenia.ui.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;

import com.quatenia.R;
import com.quatenia.data.AirportGroup;

import java.util.LinkedList;

class SearchTextWatcher implements TextWatcher
{
	final CountriesSearchFragment fragment;

	SearchTextWatcher(CountriesSearchFragment countriesFragment)
	{
		this.fragment = countriesFragment;
	}
	
	@Override
	public void afterTextChanged(Editable s)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Index 2 is the right-hand drawable. It is set only when absent, so further keystrokes
		// leave it alone, and it is cleared once the field is empty.
		if (s.length() > 0)
		{
			// show the clear text button
			if (fragment.searchEditText.getCompoundDrawables()[2] == null)
			{
				fragment.searchEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_clear, 0);
			}
		}
		else
		{
			fragment.searchEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}

		// Save checked items to a temporary list
		LinkedList<AirportGroup> selectedItems = new LinkedList<AirportGroup>();
		SparseBooleanArray items = fragment.listView.getCheckedItemPositions();

		// Entries can hold false for rows that were unchecked, so only true ones are kept. Items
		// are looked up now, before the filter moves positions.
		for (int i = 0; i < items.size(); ++i)
		{
			if (items.valueAt(i))
			{
				selectedItems.add(fragment.adapter.getItem(items.keyAt(i)));
			}
		}

		// Filter for changes
		fragment.adapter.getFilter().filter(s, new SearchFilterListener(this, selectedItems));
	}
}
