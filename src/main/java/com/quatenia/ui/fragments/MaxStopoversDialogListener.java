package com.quatenia.ui.fragments;

import android.app.DialogFragment;

/**
 * The callback interface through which the fragment can report the selected
 * value of the maximum allowed stopovers, back to the host activity.
 * <p>
 * Each method passes the {@link DialogFragment} in case the host needs to query
 * and extract data.
 */
public interface MaxStopoversDialogListener
{
	/**
	 * Callback that reports the picked value when the user clicks OK
	 *
	 * @param fragment
	 *            a reference to the {@link DialogFragment} containing the Picker
	 * @param maxStopovers
	 *            the picked maximum number of stopovers
	 */
	void onMaxStopoversSet(DialogFragment fragment, int maxStopovers);
}
