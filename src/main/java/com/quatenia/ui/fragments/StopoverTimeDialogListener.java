package com.quatenia.ui.fragments;

import android.app.DialogFragment;

/**
 * The callback interface through which the fragment can report the selected
 * stopover time, back to the host activity.
 * <p>
 * Each method passes the {@link DialogFragment} in case the host needs to query
 * and extract data.
 */
public interface StopoverTimeDialogListener
{
	/**
	 * Callback that reports the picked value when the user clicks OK
	 * 
	 * @param fragment
	 *            a reference to the {@link DialogFragment} containing the Picker
	 * @param type
	 *            {@link StopoverTimeType} indicating if it's min or max stopover time 
	 * @param hours
	 *            the picked number of hours
	 * @param minutes
	 *            the picked number of minutes
	 */
	void onStopoverTimeSet(DialogFragment fragment, StopoverTimeType type, int hours, int minutes);
	/**
	 * Reports a cancel. No hours or minutes are passed, and the type tells which picker was
	 * closed.
	 */
	void onStopoverTimeCanceled(DialogFragment fragment, StopoverTimeType type);
}
