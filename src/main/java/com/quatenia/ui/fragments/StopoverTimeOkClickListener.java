/*
 * Copies the hours and minutes from the pickers into the StopoverTimeDialog, passes them with the
 * dialog's type to the host's onStopoverTimeSet, then closes the dialog.
 */
package com.quatenia.ui.fragments;

import android.view.View;

class StopoverTimeOkClickListener implements View.OnClickListener
{
	final StopoverTimeDialog fragment;

	StopoverTimeOkClickListener(StopoverTimeDialog stopoverTimeDialog)
	{
		this.fragment = stopoverTimeDialog;
	}

	@Override
	public void onClick(View v)
	{
		fragment.hours = fragment.hoursPicker.getValue();
		fragment.minutes = fragment.minutesPicker.getValue();
		
		fragment.listener.onStopoverTimeSet(fragment, fragment.type, fragment.hours, fragment.minutes);
		fragment.getDialog().dismiss();			
	}
}
