/*
 * Closes a MaxStopoversDialog on Cancel without calling its listener, so the host is not told of
 * the dismissal.
 */
package com.quatenia.ui.fragments;

import android.view.View;

class MaxStopoversCancelClickListener implements View.OnClickListener
{

	final MaxStopoversDialog fragment;

	MaxStopoversCancelClickListener(MaxStopoversDialog fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v)
	{
		fragment.getDialog().dismiss();
	}

}
