/*
 * Copies the picked radius into the TransferRadiusDialog, passes it to the host's onRadiusSet,
 * then closes the dialog.
 */
package com.quatenia.ui.fragments;

import android.view.View;

class TransferRadiusOkClickListener implements View.OnClickListener
{
	final TransferRadiusDialog fragment;

	TransferRadiusOkClickListener(TransferRadiusDialog fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v)
	{
		fragment.radius = fragment.radiusPicker.getValue();
		fragment.listener.onRadiusSet(fragment, fragment.radius);
		fragment.getDialog().dismiss();
	}

}
