/*
 * Lets the user pick a minimum or maximum stopover time as hours and minutes and reports it to the
 * host activity, which must implement StopoverTimeDialogListener. onCreateDialog reads the
 * "hours", "minutes" and "type" arguments before initPickers seeds the pickers, and the type
 * chooses the title. onStart attaches StopoverTimeOkClickListener and
 * StopoverTimeCancelClickListener, which use the package-private pickers, type and listener. Both
 * pass the type back to the host.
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

public class StopoverTimeDialog extends DialogFragment
{
	NumberPicker hoursPicker;
	NumberPicker minutesPicker;
	
	int          hours;
	int          minutes;
	
	StopoverTimeType    type;
	StopoverTimeDialogListener listener;

	private void initPickers(View view)
	{
		hoursPicker = (NumberPicker) view.findViewById(R.id.picker_hours);
		minutesPicker = (NumberPicker) view.findViewById(R.id.picker_minutes);
		
		// Hours run from 0 to 47 and minutes from 0 to 59, so the largest pick is 47 h 59 min,
		// just under two days.
		hoursPicker.setMaxValue(47);
		hoursPicker.setMinValue(0);
		hoursPicker.setValue(hours);
		
		minutesPicker.setMaxValue(59);
		minutesPicker.setMinValue(0);
		minutesPicker.setValue(minutes);
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			// Instantiate the listener so we can send events to the host
			listener = (StopoverTimeDialogListener) activity;
		}
		catch (ClassCastException e)
		{
			// The activity doesn't implement the interface, throw exception
			throw new ClassCastException(activity.toString() + " must implement StopoverTimeDialogListener");
		}
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		hours = getArguments().getInt("hours");
		minutes = getArguments().getInt("minutes");
		// valueOf needs exactly MIN or MAX; a missing argument or any other string throws.
		type = StopoverTimeType.valueOf(getArguments().getString("type"));

		String title = type == StopoverTimeType.MIN ? getString(R.string.multileg_stopover_time_picker_title_min) : 
													  getString(R.string.multileg_stopover_time_picker_title_max);
		
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_stopover_time_dialog, null);

		initPickers(view);
		
		// The buttons get null listeners here. The handlers set in onStart replace them, and
		// onStart is the first point where getButton can return the buttons.
		builder.setView(view)
				.setTitle(title)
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
		b.setOnClickListener(new StopoverTimeOkClickListener(this));

		b = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		b.setOnClickListener(new StopoverTimeCancelClickListener(this));

	}
}
