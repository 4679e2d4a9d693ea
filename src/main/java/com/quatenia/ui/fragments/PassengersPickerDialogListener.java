package com.quatenia.ui.fragments;

import android.app.DialogFragment;

/**
 * The callback interface through which the fragment can report the selected
 * passenger counts, back to the host activity.
 * <p>
 * Each method passes the {@link DialogFragment} in case the host needs to query
 * and extract data.
 */
public interface PassengersPickerDialogListener
{
	/**
	 * Counts are not passed here; the host reads them from the fragment's getters.
	 */
	void onPassengersSet(DialogFragment fragment);
	
	void onPassengersCanceled(DialogFragment fragment);
}
