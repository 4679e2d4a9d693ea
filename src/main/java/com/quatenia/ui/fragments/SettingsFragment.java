/*
 * Builds the settings screen from R.xml.preferences. It fills the currency list from
 * ParameterCache, restarts the app when the language changes, and offers a refresh entry that
 * downloads the parameters again. A refresh runs from SettingsRefreshClickListener, which shows an
 * overlay and calls ApiClient, to resultReceiver. On success it continues to
 * ParametersRefreshTask, which saves the data and updates refreshPreference, progressContainer and
 * lastRefreshCalendar. The host must implement ActionListener, which is checked in onAttach and
 * cleared in onDetach. Preference changes are handled only between onResume and onPause.
 */
package com.quatenia.ui.fragments;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quatenia.R;
import com.quatenia.callback.ActionListener;
import com.quatenia.data.ParameterCache;
import com.quatenia.data.Price;
import com.quatenia.ui.activities.LoginActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener
{

	/**
	 * Shared with SettingsRefreshClickListener and ParametersRefreshTask, which build the overlay
	 * and rewrite the summary after a refresh.
	 */
	Preference      refreshPreference;
	ProgressBar     progressBar;
	DateFormat      dateFormat;
	Calendar        lastRefreshCalendar;
	/**
	 * Created anew by each refresh click; null until the first one.
	 */
	RelativeLayout  progressContainer;
	ActionListener listener;

	/**
	 * The Handler binds to the looper of the thread that constructs the fragment, and results are
	 * delivered there. A success code passes the REST_RESULT string to a new
	 * ParametersRefreshTask. Any other code removes the overlay and shows a toast.
	 */
	ResultReceiver resultReceiver = new ResultReceiver(new Handler())
									{
										@Override
										protected void onReceiveResult(int resultCode, Bundle resultData)
										{
											if (resultCode == Status.SUCCESS)
											{
												String result = resultData.getString("com.quatenia.service.REST_RESULT");
												new ParametersRefreshTask(SettingsFragment.this).execute(result);
											}
											else
											{
												progressContainer.setVisibility(View.GONE);
												Toast.makeText(SettingsFragment.this.getActivity(), "Network communication error...", Toast.LENGTH_LONG).show();
											}
										}
									};

	private ListPreference languagePreference;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			listener = (ActionListener) activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement ActionListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);

		// Both keys must match R.xml.preferences, since findPreference returns null for an unknown
		// key.
		ListPreference currencyPrefs = (ListPreference) getPreferenceManager().findPreference("com.quatenia.preferences.SETTINGS_CURRENCY");
		languagePreference = (ListPreference) getPreferenceManager().findPreference("com.quatenia.preferences.PARAMETERS_LANGUAGE");

		ArrayList<Price> currencies = ParameterCache.getInstance().getSortedCurrencies();

		ArrayList<CharSequence> entries = new ArrayList<CharSequence>();
		ArrayList<CharSequence> entryValues = new ArrayList<CharSequence>();
		// Two passes over the same sorted list keep entries and entryValues index-aligned. Entry i
		// shows the name and symbol, such as "Euro (€)", of the currency whose code is value i.
		for (Price e : currencies)
		{
			entries.add(e.getCurrencyName() + " (" + e.getSymbol() + ")");
		}
		for (Price e : currencies)
		{
			entryValues.add(e.getCurrencyCode());
		}

		// Read straight from the shared preferences to seed both the default and the summary
		// below.
		String selectedCurrencyCode = getPreferenceManager().getSharedPreferences().getString("com.quatenia.preferences.SETTINGS_CURRENCY", "");

		CharSequence[] entriesArray = entries.toArray(new CharSequence[entries.size()]);
		CharSequence[] entryValuesArray = entryValues.toArray(new CharSequence[entryValues.size()]);

		currencyPrefs.setEntries(entriesArray);
		currencyPrefs.setEntryValues(entryValuesArray);
		currencyPrefs.setDefaultValue(selectedCurrencyCode);
		currencyPrefs.setTitle(R.string.currency_title);

		// Set summary
		Price currency = ParameterCache.getInstance().getCurrency(selectedCurrencyCode);
		currencyPrefs.setSummary(currency.getCurrencyName() + " (" + currency.getSymbol() + ")");

		refreshPreference = getPreferenceManager().findPreference("com.quatenia.preferences.PARAMETERS_REFRESH");
		refreshPreference.setTitle(R.string.refresh_parameters_title);

		// Uses the default locale's date-time style. ParametersRefreshTask reuses this format and
		// calendar after each refresh.
		dateFormat = DateFormat.getDateTimeInstance();
		lastRefreshCalendar = Calendar.getInstance();
		lastRefreshCalendar.setTimeInMillis(ParameterCache.getInstance().getUpdatedAt());
		refreshPreference.setSummary(String.format(getString(R.string.refresh_parameters_summary), dateFormat.format(lastRefreshCalendar.getTime())));
		refreshPreference.setOnPreferenceClickListener(new SettingsRefreshClickListener(this));
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		// Cleared on detach; ParametersRefreshTask checks isAdded before calling it.
		this.listener = null;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Paired with the registration in onResume, so changes are handled only while the fragment
		// is resumed.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		// This callback runs after the new value is written, so the preferences below already
		// report it.
		if (key.equals("com.quatenia.preferences.PARAMETERS_LANGUAGE"))
		{
			Preference connectionPref = findPreference(key);

			// Set summary to be the user-description for the selected value
			if (connectionPref instanceof ListPreference)
			{
				ListPreference lp = (ListPreference) connectionPref;
				String languageCode = lp.getValue();

				// The summary shows the human-readable entry rather than the stored code.
				lp.setSummary(String.valueOf(lp.getEntry()));

				// Stored in ParameterCache before the process ends below.
				ParameterCache.getInstance().setLanguage(getActivity(), languageCode);

				// //////////////
				// Restart app
				// //////////////
				Context mContext = getActivity();
				// A one-shot alarm fires a LoginActivity intent about 100 ms from now, and
				// System.exit ends the current process, so the app starts again from
				// LoginActivity. FLAG_CANCEL_CURRENT replaces any earlier pending intent with the
				// same request code.
				Intent mStartActivity = new Intent(mContext, LoginActivity.class);
				int mPendingIntentId = 46575634;
				PendingIntent mPendingIntent = PendingIntent.getActivity(mContext, mPendingIntentId,
						mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
				AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
				mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
				System.exit(0);
				
			}
		}
		else if(key.equals("com.quatenia.preferences.SETTINGS_CURRENCY")){
			Preference connectionPref = findPreference(key);
			
			if(connectionPref instanceof ListPreference){
				ListPreference listPref = (ListPreference)connectionPref;
				String code = listPref.getValue();
				// The summary is refreshed from the cached currency before the new code is handed
				// to ParameterCache.
				Price currency = ParameterCache.getInstance().getCurrency(code);
				listPref.setSummary(currency.getCurrencyName() + " (" + currency.getSymbol() + ")");
				
				ParameterCache.getInstance().setCurrency(code);
			}
		}
	}

}
