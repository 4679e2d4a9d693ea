/*
 * An ArrayAdapter of AirportGroup items for the country and region pickers. It reports each item's
 * own id and declares ids stable, so the list can keep its checked states by id rather than by
 * position.
 */
package com.quatenia.ui.fragments;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.quatenia.data.AirportGroup;

import java.util.List;

class CountryArrayAdapter extends ArrayAdapter<AirportGroup>
{
	final CountriesSearchFragment fragment;

	CountryArrayAdapter(CountriesSearchFragment countriesFragment, Context context, int resource, int textViewResourceId,
			List<AirportGroup> objects)
	{
		super(context, resource, textViewResourceId, objects);
		this.fragment = countriesFragment;
	}

	@Override
	public long getItemId(int position)
	{
		// Ids come from the item itself, so they follow items across filtering; positions past the
		// end give 0.
		return position < getCount() ? getItem(position).getId() : 0;
	}

	@Override
	public boolean hasStableIds()
	{
		// Stable ids require that an item keeps the same id wherever it moves in the list.
		return true;
	}
}
