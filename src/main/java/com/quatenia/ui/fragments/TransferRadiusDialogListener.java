package com.quatenia.ui.fragments;

import android.app.DialogFragment;

/**
 * The callback interface through which the fragment can report the selected
 * transfer radius, back to the host activity.
 * <p>
 * Each method passes the {@link DialogFragment} in case the host needs to query
 * and extract data.
 */
public interface TransferRadiusDialogListener
{
	/**
	 * Callback that reports the picked value when the user clicks OK
	 * 
	 * @param fragment
	 *            a reference to the {@link DialogFragment} containing the Picker
	 * @param kms
	 *            the picked transfer radius in kilometres
	 */
	void onRadiusSet(DialogFragment fragment, int kms);
}
