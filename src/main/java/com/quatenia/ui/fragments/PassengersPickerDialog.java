/*
 * Lets the user pick adult, child and infant counts on three number pickers and reports them to
 * the host activity, which must implement PassengersPickerDialogListener. onCreateDialog reads the
 * "adults", "children" and "infants" arguments into fields before initPickers seeds the pickers
 * from them, so that order matters. onStart wires OK and Cancel to PassengersOkClickListener and
 * PassengersCancelClickListener, which read the package-private pickers, counts and listener
 * directly. The callbacks pass only the fragment; the confirmed counts are available from its
 * getters.
 */
package com.quatenia.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import com.quatenia.R;

/**
 * Dialog fragment for the passengers count picker
 */
public class PassengersPickerDialog extends DialogFragment
{
	/**
	 * Set from the host activity in onAttach and called by both click listeners.
	 */
	PassengersPickerDialogListener listener;

	NumberPicker adultsPicker;

	NumberPicker childrenPicker;

	NumberPicker infantsPicker;
	
	/**
	 * Start as the argument values and are overwritten with the picker values whenever OK is
	 * pressed, even when the combination is then rejected.
	 */
	int          adults;
	int          children;
	int          infants;

	private void initPickers(View view)
	{
		// Adults range from 1 to 9, children and infants from 0 to 9; each range is set before its
		// value.
		adultsPicker = (NumberPicker) view.findViewById(R.id.adultsNumberPicker);
		adultsPicker.setMaxValue(9);
		adultsPicker.setMinValue(1);
		adultsPicker.setValue(adults);

		childrenPicker = (NumberPicker) view.findViewById(R.id.childrenNumberPicker);
		childrenPicker.setMaxValue(9);
		childrenPicker.setMinValue(0);
		childrenPicker.setValue(children);

		infantsPicker = (NumberPicker) view.findViewById(R.id.infantsNumberPicker);
		infantsPicker.setMaxValue(9);
		infantsPicker.setMinValue(0);
		infantsPicker.setValue(infants);
	}

	public int getAdults()
	{
		return adults;
	}

	public void setAdults(int adults)
	{
		this.adults = adults;
	}

	public int getChildren()
	{
		return children;
	}

	public void setChildren(int children)
	{
		this.children = children;
	}

	public int getInfants()
	{
		return infants;
	}

	public void setInfants(int infants)
	{
		this.infants = infants;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		try
		{
			listener = (PassengersPickerDialogListener) activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement PassengersPickerDialogListener");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// A missing key reads as 0.
		adults = getArguments().getInt("adults");
		children = getArguments().getInt("children");
		infants = getArguments().getInt("infants");
		
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View root = inflater.inflate(R.layout.fragment_passengers_picker_dialog, null);

		initPickers(root);

		// The buttons get null listeners here. The handlers set in onStart replace them, which
		// lets a rejected OK keep the dialog open.
		builder.setView(root).setPositiveButton(R.string.button_ok_title, null).setNegativeButton(R.string.button_cancel_title, null);

		// Create the AlertDialog object and return it
		return builder.create();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		AlertDialog dialog = (AlertDialog) getDialog();
		
		Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		b.setOnClickListener(new PassengersOkClickListener(this));

		b = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		b.setOnClickListener(new PassengersCancelClickListener(this));

	}
}
