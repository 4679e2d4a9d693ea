/*
 * Reports cancellation to the host through onPassengersCanceled, then closes the
 * PassengersPickerDialog; the dialog's stored counts stay unchanged.
 */
package com.quatenia.ui.fragments;

import android.view.View;

class PassengersCancelClickListener implements View.OnClickListener
{
	final PassengersPickerDialog fragment;

	PassengersCancelClickListener(PassengersPickerDialog fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v)
	{
		fragment.listener.onPassengersCanceled(fragment);
		fragment.getDialog().dismiss();
	}
}
