/*
 * Keeps CountriesSearchFragment's selectedLocations in step with a tapped row: according to the
 * row's new check state, it adds or removes the codes of every airport in that group.
 */
package com.quatenia.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.quatenia.data.AirportGroup;
import com.quatenia.data.Airport;

class CountryItemClickListener implements AdapterView.OnItemClickListener
{

	final CountriesSearchFragment fragment;

	CountryItemClickListener(CountriesSearchFragment countriesFragment)
	{
		this.fragment = countriesFragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		fragment.hideKeyboard();
		// The position comes from the list, so the group is read through the same adapter that the
		// list shows.
		AirportGroup group = fragment.adapter.getItem(position);

		// The list has already toggled the check state, so checked means adding this group's
		// airport codes and unchecked means removing them.
		if(fragment.listView.isItemChecked(position)){
			for(int i = 0; i < group.getAirports().size(); ++i){
				Airport a = group.getAirports().get(i);
				// Codes are added only once, so each appears at most once in selectedLocations.
				if(!fragment.selectedLocations.contains(a.getCode()))
					fragment.selectedLocations.add(a.getCode());
			}
		}
		else{
			for(int i = 0; i < group.getAirports().size(); ++i){
				Airport a = group.getAirports().get(i);
				// ArrayList.remove(Object) drops the first matching code and does nothing for a
				// code that is absent.
				fragment.selectedLocations.remove(a.getCode());
			}
		}
	}
}
