/*
 * Stores a downloaded parameter payload off the main thread, then updates the SettingsFragment
 * that started it. doInBackground hands only the first string to ParameterCache.saveParameters.
 * onPostExecute then runs on the main thread: it hides the progress overlay, shows the new refresh
 * time, saves a null search query and calls the fragment's ActionListener.
 */
package com.quatenia.ui.fragments;

import android.os.AsyncTask;
import android.view.View;

import com.quatenia.R;
import com.quatenia.data.ParameterCache;
import com.quatenia.data.SearchQuery;

class ParametersRefreshTask extends AsyncTask<String, Void, Void>
{
	final SettingsFragment fragment;

	ParametersRefreshTask(SettingsFragment settingsFragment)
	{
		this.fragment = settingsFragment;
	}
	
	protected Void refreshParameters(String... data)
	{
		ParameterCache.getInstance().saveParameters(data[0], fragment.getActivity());

		return null;
	}

	protected void onRefreshComplete(Void result)
	{
		// Skipped when the fragment was detached during the save, because the views, getString and
		// listener below all belong to an attached fragment.
		if(fragment.isAdded()){
			fragment.progressContainer.setVisibility(View.GONE);
			fragment.lastRefreshCalendar.setTimeInMillis(ParameterCache.getInstance().getUpdatedAt());
			fragment.refreshPreference.setSummary(String.format(fragment.getString(R.string.refresh_parameters_summary), fragment.dateFormat.format(fragment.lastRefreshCalendar.getTime())));
	
			ParameterCache.getInstance().saveSearchQuery((SearchQuery) null, fragment.getActivity());
			
			fragment.listener.onAction();
		}
	}

	@Override
	protected Void doInBackground(String... params)
	{
		return refreshParameters(params);
	}

	@Override
	protected void onPostExecute(Void result)
	{
		onRefreshComplete(result);
	}
}
