/*
 * Copies the picked value back into the MaxStopoversDialog, passes it to the host through the
 * dialog's listener, then closes the dialog.
 */
package com.quatenia.ui.fragments;

import android.view.View;

class MaxStopoversOkClickListener implements View.OnClickListener
{

	final MaxStopoversDialog fragment;

	MaxStopoversOkClickListener(MaxStopoversDialog fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v)
	{
		fragment.maxStopovers = fragment.picker.getValue();
		fragment.listener.onMaxStopoversSet(fragment, fragment.maxStopovers);
		fragment.getDialog().dismiss();
	}
}
