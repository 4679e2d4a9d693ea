/*
 * Edits multi-leg search options. onCreate reads them from the launching intent's extras into
 * fields, refreshViews copies the fields to the checkboxes and labels, and the dialog callbacks
 * update single fields as the user picks values. Checkbox states stay only in the views until
 * collectState copies them back. returnResult calls collectState, packs the fields under the same
 * extra keys that were read, and finishes. Leg counts are stored as legs, while the screen shows
 * stopovers, which is one fewer.
 */
package com.quatenia.ui.activities;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import com.quatenia.R;
import com.quatenia.ui.fragments.MaxStopoversDialogListener;
import com.quatenia.ui.fragments.StopoverTimeDialogListener;
import com.quatenia.ui.fragments.StopoverTimeType;
import com.quatenia.ui.fragments.TransferRadiusDialogListener;

public class MultilegActivity extends Activity implements MaxStopoversDialogListener, StopoverTimeDialogListener, TransferRadiusDialogListener {
	/**
	 * Mirrors the custom stopover switch; refreshViews writes it to the switch only when asked to.
	 */
	boolean stopoverFlights = true;
	CheckBox airlineStopoverCheck;
	TextView onlyStopoverText;
	TextView airlineStopoverText;
	private TextView customStopoverText;
	Switch customStopoverSwitch;
	TextView maxStopoversTitle;
	TextView maxStopoversValue;
	TextView transferSameText;
	CheckBox transferSameCheck;
	TextView transferAnyTitle;
	TextView transferAnyValue;
	TextView minStopoverTitle;
	TextView minStopoverValue;
	TextView maxStopoverTitle;
	TextView maxStopoverValue;
	CheckBox onlyStopoverCheck;
	TextView noOvernightText;
	CheckBox noOvernightCheck;
	private Button resetButton;
	private Button doneButton;

	/**
	 * collectState sets this to 2 when the only-stopover box is ticked and to 1 otherwise;
	 * refreshViews ticks that box exactly when it is 2.
	 */
	private int minLegs;
	/**
	 * Number of legs, shown as maxLegs - 1 stopovers, so the loaded minimum of 2 reads as 1
	 * stopover.
	 */
	int maxLegs;
	private boolean includeAirlineStopover;
	private boolean allowSameCityTransfer;
	/**
	 * Transfer distance, shown with a km suffix; 0 by default.
	 */
	int transferRadius;
	private boolean noOvernight;
	/**
	 * Stopover bounds are kept in seconds, and onStopoverTimeSet keeps the minimum no greater than
	 * the maximum.
	 */
	int minStopoverSeconds;
	int maxStopoverSeconds;

	/**
	 * Each stopover-time type gets one listener, which its title and value labels share so that a
	 * tap on either behaves the same.
	 */
	private View.OnClickListener stopoverTimeListener(StopoverTimeType type) {
		return new StopoverTimeClickListener(this, type);
	}

	private View.OnClickListener maxStopoversListener = new MaxStopoversClickListener(this);
	private View.OnClickListener transferRadiusListener = new TransferRadiusClickListener(this);

	private void setupListeners() {
		customStopoverSwitch.setOnCheckedChangeListener(new MultilegCheckedListener(this));
		customStopoverText.setOnClickListener(new CustomStopoverToggleClickListener(this));

		View.OnClickListener minStopoverListener = stopoverTimeListener(StopoverTimeType.MIN);
		View.OnClickListener maxStopoverListener = stopoverTimeListener(StopoverTimeType.MAX);

		minStopoverTitle.setOnClickListener(minStopoverListener);
		minStopoverValue.setOnClickListener(minStopoverListener);
		maxStopoverTitle.setOnClickListener(maxStopoverListener);
		maxStopoverValue.setOnClickListener(maxStopoverListener);

		transferAnyTitle.setOnClickListener(transferRadiusListener);
		transferAnyValue.setOnClickListener(transferRadiusListener);

		maxStopoversTitle.setOnClickListener(maxStopoversListener);
		maxStopoversValue.setOnClickListener(maxStopoversListener);

		transferSameText.setOnClickListener(new TransferSameToggleClickListener(this));
		airlineStopoverText.setOnClickListener(new AirlineStopoverToggleClickListener(this));
		onlyStopoverText.setOnClickListener(new OnlyStopoverToggleClickListener(this));
		noOvernightText.setOnClickListener(new NoOvernightToggleClickListener(this));

		doneButton.setOnClickListener(new DoneClickListener(this));
		resetButton.setOnClickListener(new ResetDefaultsClickListener(this));
	}

	/**
	 * Writes every field to its view. Stopover seconds are split into hours and minutes: 2700 s is
	 * 45 min, shown as 0 hours 45 minutes, and 86400 s is 1440 min, shown as 24 hours 0 minutes.
	 * The switch is set only when updateToggle is true, because setting it can fire its
	 * checked-change listener.
	 */
	void refreshViews(boolean updateToggle) {
		airlineStopoverCheck.setChecked(includeAirlineStopover);

		maxStopoversValue.setText(Integer.toString(maxLegs - 1));

		transferSameCheck.setChecked(allowSameCityTransfer);

		transferAnyValue.setText(transferRadius + " " + "km");

		int minStopoverTotalMinutes = this.minStopoverSeconds / 60;
		int minStopoverHours = minStopoverTotalMinutes / 60;
		int minStopoverMinutes = minStopoverTotalMinutes % 60;
		minStopoverValue.setText(minStopoverHours + " " + getString(R.string.hours) + " " + minStopoverMinutes + " " + getString(R.string.minutes));

		int maxStopoverTotalMinutes = this.maxStopoverSeconds / 60;
		int maxStopoverHours = maxStopoverTotalMinutes / 60;
		int maxStopoverMinutes = maxStopoverTotalMinutes % 60;
		maxStopoverValue.setText(maxStopoverHours + " " + getString(R.string.hours) + " " + maxStopoverMinutes + " " + getString(R.string.minutes));

		onlyStopoverCheck.setChecked(minLegs == 2);

		noOvernightCheck.setChecked(noOvernight);

		if (updateToggle) {
			customStopoverSwitch.setChecked(stopoverFlights);
		}
	}

	/**
	 * Sets the same defaults that loadExtras falls back on. It changes only fields; the views show
	 * the new values after the next refreshViews.
	 */
	final void resetDefaults() {
		maxLegs = 2;
		minLegs = 1;
		includeAirlineStopover = true;
		allowSameCityTransfer = true;
		transferRadius = 0;
		noOvernight = false;
		minStopoverSeconds = 45*60;
		maxStopoverSeconds = 24*60*60;
		stopoverFlights = true;
	}

	/**
	 * maxLegs is raised to at least 2, so an extra of 1 or less still allows one stopover.
	 */
	private void loadExtras() {
		Intent myIntent = getIntent();
		minLegs = myIntent.getIntExtra("min_legs", 1);
		maxLegs = Math.max(myIntent.getIntExtra("max_legs", 2), 2);
		includeAirlineStopover = myIntent.getBooleanExtra("include_airline_stopover", true);
		allowSameCityTransfer = myIntent.getBooleanExtra("allow_same_city_transfer", true);
		transferRadius = myIntent.getIntExtra("transfer_radius", 0);
		noOvernight = myIntent.getBooleanExtra("no_overnight", false);
		minStopoverSeconds = myIntent.getIntExtra("min_stopover_time", 45 * 60);
		maxStopoverSeconds = myIntent.getIntExtra("max_stopover_time", 24 * 60 * 60);
		stopoverFlights = myIntent.getBooleanExtra("stopover_flights", true);
	}

	/**
	 * collectState runs first, so the current checkbox states are sent back rather than the loaded
	 * values, under the same keys that loadExtras reads.
	 */
	final void returnResult() {
		collectState();
		Intent resultIntent = new Intent();
		resultIntent.putExtra("min_legs", minLegs);
		resultIntent.putExtra("max_legs", maxLegs);
		resultIntent.putExtra("include_airline_stopover", includeAirlineStopover);
		resultIntent.putExtra("allow_same_city_transfer", allowSameCityTransfer);
		resultIntent.putExtra("transfer_radius", transferRadius);
		resultIntent.putExtra("no_overnight", noOvernight);
		resultIntent.putExtra("min_stopover_time", minStopoverSeconds);
		resultIntent.putExtra("max_stopover_time", maxStopoverSeconds);
		resultIntent.putExtra("stopover_flights", stopoverFlights);
		setResult(RESULT_CANCELED, resultIntent);

		finish();
	}

	/**
	 * Copies the checkboxes into their fields and caps maxLegs at 4: 5 becomes 4 and 3 stays 3.
	 * transferRadius, the stopover times and stopoverFlights are not read from views here.
	 */
	private void collectState() {
		minLegs = onlyStopoverCheck.isChecked() ? 2 : 1;
		maxLegs = maxLegs > 3 ? 4 : maxLegs;
		includeAirlineStopover = airlineStopoverCheck.isChecked();
		allowSameCityTransfer = transferSameCheck.isChecked();
		noOvernight = noOvernightCheck.isChecked();
	}

	/**
	 * Keeps the field and its label in step directly, without a full refreshViews.
	 */
	@Override
	public void onRadiusSet(DialogFragment fragment, int value) {
		transferRadius = value;
		transferAnyValue.setText(value + " km");
	}

	/**
	 * Cancelling leaves both stopover bounds unchanged.
	 */
	@Override
	public void onStopoverTimeCanceled(DialogFragment fragment, StopoverTimeType type) {}

	@Override
	public void onStopoverTimeSet(DialogFragment fragment, StopoverTimeType type, int hours, int minutes) {
		// A MIN pick below 45 minutes is raised to 45, so 0 h 30 min is 1800 s and becomes 2700 s.
		// If the new minimum passes the maximum, the maximum follows it up. A MAX pick below the
		// minimum pulls the minimum down to it.
		int passedSeconds = hours*60*60 + minutes*60;
		if (type == StopoverTimeType.MIN) {
			minStopoverSeconds = passedSeconds < 45*60 ? 45*60 : passedSeconds;
			if (minStopoverSeconds > maxStopoverSeconds) {
				maxStopoverSeconds = minStopoverSeconds;
			}
		} else {
			maxStopoverSeconds = passedSeconds;
			if (maxStopoverSeconds < minStopoverSeconds) {
				minStopoverSeconds = maxStopoverSeconds;
			}
		}
		// The checkboxes go into the fields first, so refreshViews keeps the user's toggles.
		collectState();
		// Passing false leaves the switch untouched.
		refreshViews(false);
	}

	@Override
	public void onMaxStopoversSet(DialogFragment fragment, int value) {
		// The dialog value counts stopovers, so legs are one more: 2 stopovers store maxLegs 3.
		maxLegs = value + 1;
		maxStopoversValue.setText(Integer.toString(value));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multileg);

		airlineStopoverCheck = (CheckBox)findViewById(R.id.check_airline_designed_stopover);
		airlineStopoverText = (TextView)findViewById(R.id.txt_airline_designed_stopover);

		customStopoverText = (TextView)findViewById(R.id.txt_custom_stopover);
		customStopoverSwitch = (Switch)findViewById(R.id.switch_custom_stopover);

		maxStopoversTitle = (TextView)findViewById(R.id.txt_maximum_stopovers_title);
		maxStopoversValue = (TextView)findViewById(R.id.txt_maximum_stopovers_value);

		transferSameText = (TextView)findViewById(R.id.txt_transfer_same);
		transferSameCheck = (CheckBox)findViewById(R.id.check_transfer_same);

		transferAnyTitle = (TextView)findViewById(R.id.txt_transfer_any_title);
		transferAnyValue = (TextView)findViewById(R.id.txt_transfer_any_value);

		minStopoverTitle = (TextView)findViewById(R.id.txt_min_stopover_time_title);
		minStopoverValue = (TextView)findViewById(R.id.txt_min_stopover_time_value);
		maxStopoverTitle = (TextView)findViewById(R.id.txt_max_stopover_time_title);
		maxStopoverValue = (TextView)findViewById(R.id.txt_max_stopover_time_value);

		onlyStopoverText = (TextView)findViewById(R.id.txt_only_stopover);
		onlyStopoverCheck = (CheckBox)findViewById(R.id.check_only_stopover);

		noOvernightText = (TextView)findViewById(R.id.txt_no_overnight_stopover);
		noOvernightCheck = (CheckBox)findViewById(R.id.check_no_overnight_stopover);

		resetButton = (Button)findViewById(R.id.btn_reset);
		doneButton = (Button)findViewById(R.id.btn_done);

		// Fields are loaded before refreshViews fills the views, and the switch listener is
		// attached only afterwards.
		loadExtras();
		refreshViews(false);
		setupListeners();
		// Set after setupListeners, so MultilegCheckedListener sees the loaded state whenever it
		// differs from the layout's initial state.
		customStopoverSwitch.setChecked(stopoverFlights);
	}

}
