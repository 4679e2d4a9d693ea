/*
 * Orders airport groups so that those in the fragment's checkedItems come first, with each part
 * sorted by name.
 */
package com.quatenia.ui.fragments;

import com.quatenia.data.AirportGroup;

import java.util.Comparator;

class SelectedFirstComparator implements Comparator<AirportGroup>
{

	final CountriesSearchFragment fragment;

	SelectedFirstComparator(CountriesSearchFragment fragment)
	{
		this.fragment = fragment;
	}

    public int compareItems( AirportGroup item1 , AirportGroup item2 )
    {
    	Integer item1State = ( fragment.checkedItems.contains( item1 ) ? 0 : 1 );
    	Integer item2State = ( fragment.checkedItems.contains( item2 ) ? 0 : 1 );

    	// Checked maps to 0 and unchecked to 1. For example, a checked "Zurich" sorts before an
    	// unchecked "Athens", and ties fall back to names.
    	int result = item1State.compareTo( item2State );

		return result != 0 ? result : item1.getName().compareTo( item2.getName() );
    }
    
	@Override
	public int compare(AirportGroup lhs, AirportGroup rhs)
	{
		return compareItems( lhs, rhs );
	}
}
