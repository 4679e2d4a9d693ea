/*
 * Restores list check marks after the CountriesSearchFragment adapter finishes filtering. Checked
 * items the filter hides are parked in the fragment's pendingItems. A later filter that shows them
 * again checks them and drops them from that list.
 */
package com.quatenia.ui.fragments;

import android.widget.Filter;

import com.quatenia.data.AirportGroup;

import java.util.Iterator;
import java.util.LinkedList;

class SearchFilterListener implements Filter.FilterListener
{
	final SearchTextWatcher owner;
	final LinkedList<AirportGroup> selected;

	SearchFilterListener(SearchTextWatcher owner, LinkedList<AirportGroup> selectedItems)
	{
		this.owner = owner;
		this.selected = selectedItems;
	}
	
	@Override
	public void onFilterComplete(int count)
	{
		// Update check states

		// First, previously selected items
		Iterator<AirportGroup> it = owner.fragment.pendingItems.iterator();

		// A pending item the filter now shows gets its check back and leaves the pending list.
		// Removal goes through the iterator because the loop is still walking the list.
		while (it.hasNext())
		{
			AirportGroup item = it.next();
			int newPos = owner.fragment.adapter.getPosition(item);

			if (-1 != newPos)
			{
				owner.fragment.listView.setItemChecked(newPos, true);
				it.remove();
			}
		}

		// Check selected items from lists
		for (AirportGroup group : selected)
		{
			int newPos = owner.fragment.adapter.getPosition(group);

			if (-1 != newPos)
			{
				owner.fragment.listView.setItemChecked(newPos, true);
			}
			else
			{
				// A hidden item is parked only once, even over repeated filters, until a later
				// pass finds it.
				if (!owner.fragment.pendingItems.contains(group))
				{
					// Not found from filter, add it to pending items
					owner.fragment.pendingItems.add(group);
				}
			}
		}
	}
}
