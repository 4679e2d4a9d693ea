/*
 * Lets the user set a return either as a specific date on a calendar or as a trip length, each on
 * its own tab. The tab last shown is saved in default shared preferences and restored on the next
 * opening. The calendar reaches one year ahead and starts at the later of the passed start date
 * and the date it already shows. returnResult packs the start date, minimum stay and exactness
 * into a result intent for the caller, then finishes.
 */
package com.quatenia.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TabHost;

import com.quatenia.R;

import java.util.Calendar;

public class ReturningDatesActivity extends Activity implements TabHost.OnTabChangeListener {

	void returnResult(long startDateMillis, int stayAtLeast, boolean exact, boolean one) {
		Intent resultIntent = new Intent();
		resultIntent.putExtra("RETURNING_START_DATE", startDateMillis);
		resultIntent.putExtra("RETURNING_STAY_AT_LEAST", stayAtLeast);
		resultIntent.putExtra("RETURNING_EXACT", exact);
		setResult(RESULT_CANCELED, resultIntent);

		finish();
	}

	private void setupTripLength(Button tripLenButton, final Spinner aboutSpinner,
			final Spinner tripLenUnitSpinner, final NumberPicker tripLenPicker) {
		// The picker holds 1 to 365 units. A missing or non-positive trip_len falls back to 10. A
		// multiple of 7 is shown in weeks: 14 becomes 2 with unit index 1, while 10 stays 10 and
		// keeps the spinner's current unit.
		tripLenPicker.setMinValue(1);
		tripLenPicker.setMaxValue(365);
		Intent myIntent = getIntent();
		int tripLenValue = myIntent.getIntExtra("trip_len", -1);
		if (tripLenValue <= 0) {
			tripLenValue = 10;
		}
		if (tripLenValue % 7 == 0) {
			tripLenValue /= 7;
			tripLenUnitSpinner.setSelection(1);
		}
		tripLenPicker.setValue(tripLenValue);
		// "around" value is regarded as default
		if (!myIntent.getBooleanExtra("about", true)) {
			aboutSpinner.setSelection(1);
		} else {
			aboutSpinner.setSelection(0);
		}
		tripLenButton.setOnClickListener(new ReturningDaysConfirmClickListener(this, aboutSpinner, tripLenPicker, tripLenUnitSpinner));
	}

	/**
	 * The limit is one year from the moment the screen is set up.
	 */
	private void setMaxDateOneYear(CalendarView calendarView) {
		Calendar oneYearFromNow = Calendar.getInstance();
		oneYearFromNow.add(Calendar.YEAR, 1);
		calendarView.setMaxDate(oneYearFromNow.getTimeInMillis());
	}

	private void setupSpecificDate(final CalendarView calendarView, Button doneButton) {
		setMaxDateOneYear(calendarView);
		// A missing start_date reads as 0, so the calendar keeps the date it already shows.
		long startDate = getIntent().getLongExtra("start_date", 0);
		calendarView.setDate(Math.max(startDate, calendarView.getDate()));
		doneButton.setOnClickListener(new ReturningCalendarClickListener(this, calendarView));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_returning_dates);

		TabHost tabHost = (TabHost)findViewById(R.id.tabHost);
		tabHost.setup();

		TabHost.TabSpec tabSpecSpecific = tabHost.newTabSpec("1");
		TabHost.TabSpec tabSpecTripLength = tabHost.newTabSpec("2");

		tabSpecSpecific.setIndicator(getString(R.string.specific));
		tabSpecSpecific.setContent(R.id.tab1);
		tabSpecTripLength.setIndicator(getString(R.string.trip_length));
		tabSpecTripLength.setContent(R.id.tab2);

		tabHost.addTab(tabSpecSpecific);
		tabHost.addTab(tabSpecTripLength);

		tabHost.setOnTabChangedListener(this);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String activeTab = prefs.getString("return_date_tab", null);
		// The tab listener is attached before this point, so any tab change made here is saved
		// again through onTabChanged. Without a saved tag the first tab is shown.
		if (activeTab != null) {
			tabHost.setCurrentTabByTag(activeTab);
		} else {
			tabHost.setCurrentTab(0);
		}

		CalendarView calendarView = (CalendarView)findViewById(R.id.specificDateCalendar);
		Button doneButton = (Button)findViewById(R.id.specificDateButton);
		setupSpecificDate(calendarView, doneButton);

		// populate dropdown spinner
		Spinner aboutSpinner = (Spinner)findViewById(R.id.aboutSpinner);
		ArrayAdapter<CharSequence> precisionAdapter = ArrayAdapter.createFromResource(this,
				R.array.trip_len_precision_array, android.R.layout.simple_spinner_item);
		precisionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		aboutSpinner.setAdapter(precisionAdapter);

		Spinner tripLenUnitSpinner = (Spinner)findViewById(R.id.tripLenTypeSpinner);
		NumberPicker tripLenPicker = (NumberPicker)findViewById(R.id.tripLenPicker);

		tripLenUnitSpinner.setOnItemSelectedListener(new ReturningDaysSpinnerListener(this, tripLenPicker));

		ArrayAdapter<CharSequence> unitAdapter = ArrayAdapter.createFromResource(this,
				R.array.trip_len_type_array, android.R.layout.simple_spinner_item);
		unitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		tripLenUnitSpinner.setAdapter(unitAdapter);
		Button tripLenButton = (Button)findViewById(R.id.tripLenButton);
		// Runs after both spinner adapters are attached, because it selects spinner items by
		// index.
		setupTripLength(tripLenButton, aboutSpinner, tripLenUnitSpinner, tripLenPicker);
	}

	@Override
	public void onTabChanged(String tabId) {
		// commit writes the tag synchronously, before the method goes on.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putString("return_date_tab", tabId).commit();
		// Hide the keyboard, if any
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
