/*
 * Closes a TransferRadiusDialog on Cancel without calling its listener, so the host is not told.
 */
package com.quatenia.ui.fragments;

import android.view.View;

class TransferRadiusCancelClickListener implements View.OnClickListener
{
	final TransferRadiusDialog fragment;

	TransferRadiusCancelClickListener(TransferRadiusDialog fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.getDialog().dismiss();
	}
}
