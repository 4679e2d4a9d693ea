/*
 * Clears the search field of a CountriesSearchFragment when a finger goes down on, or just left
 * of, the clear icon at the field's right end. SearchTextWatcher adds and removes that icon as the
 * text changes.
 */
package com.quatenia.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.quatenia.R;

public class MaxStopoversDialog extends DialogFragment
{
	NumberPicker picker;
	int          maxStopovers;
	
	MaxStopoversDialogListener listener;

	private void initPicker(View view)
	{
		picker = (NumberPicker) view.findViewById(R.id.picker_number);
		
		TextView title = (TextView)view.findViewById(R.id.txt_label);
		// The shared number-picker layout carries its own label; this dialog hides it and relies
		// on the dialog title instead.
		title.setVisibility(View.GONE);
		
		picker.setMinValue(1);
		picker.setMaxValue(3);
		picker.setValue(maxStopovers);
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			// Instantiate the listener so we can send events to the host
			listener = (MaxStopoversDialogListener) activity;
		}
		catch (ClassCastException e)
		{
			// The activity doesn't implement the interface, throw exception
			throw new ClassCastException(activity.toString() + " must implement MaxStopoversDialogListener");
		}
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// A missing key reads as 0.
		maxStopovers = getArguments().getInt("maxStopovers");
		
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_number_picker, null);

		initPicker(view);
		
		// The buttons get null listeners here. The handlers attached in onStart replace them, and
		// onStart is the first point where getButton can return the buttons.
		builder.setView(view)
				.setTitle(getString(R.string.multileg_maximum_stopovers))
				.setPositiveButton(R.string.button_ok_title, null)
				.setNegativeButton(R.string.button_cancel_title, null);

		// Create the AlertDialog object and return it
		return builder.create();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		AlertDialog dialog = (AlertDialog) getDialog();
		
		Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		b.setOnClickListener(new MaxStopoversOkClickListener(this));

		b = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		b.setOnClickListener(new MaxStopoversCancelClickListener(this));

	}
}
