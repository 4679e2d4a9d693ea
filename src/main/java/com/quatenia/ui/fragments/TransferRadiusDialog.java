/*
 * Lets the user pick a transfer radius from 0 to 120 on a number picker and reports it to the host
 * activity. onAttach checks that the host implements TransferRadiusDialogListener. onCreateDialog
 * reads the starting radius from the "kms" argument before initPicker seeds the picker. onStart
 * attaches TransferRadiusOkClickListener and TransferRadiusCancelClickListener, which read the
 * package-private picker, radius and listener directly.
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

import com.quatenia.R;

public class TransferRadiusDialog extends DialogFragment
{
	static final int[] radiusOptions = { 5, 20, 40, 60, 80, 100, 120 };

	NumberPicker       radiusPicker;
	int                radius;
	
	TransferRadiusDialogListener listener;

	private void initPicker(View view)
	{
		radiusPicker = (NumberPicker) view.findViewById(R.id.picker_number);
		
		// The picker steps by one, so the host can receive any whole number in this range, such as
		// 37, exactly as picked.
		radiusPicker.setMinValue(0);
		radiusPicker.setMaxValue(120);
		radiusPicker.setValue(radius);
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			// Instantiate the listener so we can send events to the host
			listener = (TransferRadiusDialogListener) activity;
		}
		catch (ClassCastException e)
		{
			// The activity doesn't implement the interface, throw exception
			throw new ClassCastException(activity.toString() + " must implement TransferRadiusDialogListener");
		}
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		radius = getArguments().getInt("kms");
		
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		// Uses the same layout as MaxStopoversDialog; here its label stays visible.
		View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_number_picker, null);

		initPicker(view);
		
		// The buttons get null listeners here. The handlers set in onStart replace them, and
		// onStart is the first point where getButton can return the buttons.
		builder.setView(view)
				.setTitle(getString(R.string.multileg_allow_transfer_any))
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
		b.setOnClickListener(new TransferRadiusOkClickListener(this));

		b = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		b.setOnClickListener(new TransferRadiusCancelClickListener(this));

	}

}
