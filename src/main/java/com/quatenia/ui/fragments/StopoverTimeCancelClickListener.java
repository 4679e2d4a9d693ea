/*
 * Calls onStopoverTimeCanceled with the dialog's MIN or MAX type, then closes the
 * StopoverTimeDialog; the stored hours and minutes are left untouched.
 */
package com.quatenia.ui.fragments;

import android.view.View;

class StopoverTimeCancelClickListener implements View.OnClickListener
{
	final StopoverTimeDialog fragment;

	StopoverTimeCancelClickListener(StopoverTimeDialog fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v)
	{
		fragment.listener.onStopoverTimeCanceled(fragment, fragment.type);
		fragment.getDialog().dismiss();
	}
}
