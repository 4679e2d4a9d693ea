/*
 * Handles OK in the PassengersPickerDialog by copying all three picker values into the dialog. It
 * then either rejects the combination or reports it to the host and closes.
 */
package com.quatenia.ui.fragments;

import android.view.View;
import android.widget.Toast;

import com.quatenia.R;

class PassengersOkClickListener implements View.OnClickListener
{

	final PassengersPickerDialog fragment;

	PassengersOkClickListener(PassengersPickerDialog fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v)
	{
		fragment.setAdults(fragment.adultsPicker.getValue());
		fragment.setChildren(fragment.childrenPicker.getValue());
		fragment.setInfants(fragment.infantsPicker.getValue());
		
		// Each child and infant needs an adult. For example, 2 adults with 1 child and 2 infants
		// (3) fails, so a toast appears and the dialog stays open. The counts are already stored
		// by this point.
		if (fragment.adults < fragment.children + fragment.infants)
		{
			Toast.makeText(fragment.getActivity(),
					fragment.getActivity().getString(R.string.passengers_selection_combination_error_message),
					Toast.LENGTH_LONG).show();
		}
		else
		{
			fragment.listener.onPassengersSet(fragment);
			fragment.getDialog().dismiss();
		}
	}
	
}
