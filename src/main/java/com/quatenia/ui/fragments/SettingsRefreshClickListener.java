/*
 * Starts a parameter refresh from the settings screen. It lays a full-size container holding a
 * centred, indeterminate large spinner over the activity, then asks ApiClient for the parameters,
 * with the fragment's resultReceiver receiving the answer. Returning true marks the click as
 * handled.
 */
package com.quatenia.ui.fragments;

import android.preference.Preference;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quatenia.R;
import com.quatenia.api.ApiClient;

class SettingsRefreshClickListener implements Preference.OnPreferenceClickListener
{
	final SettingsFragment fragment;
	
	SettingsRefreshClickListener(SettingsFragment settingsFragment)
	{
		this.fragment = settingsFragment;
	}
	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		// show progress bar
		fragment.progressContainer = new RelativeLayout(fragment.getActivity());
		fragment.progressContainer.setBackgroundResource(R.drawable.transparent);
		fragment.progressBar = new ProgressBar(fragment.getActivity(), null, android.R.attr.progressBarStyleLarge);
		fragment.progressBar.setIndeterminate(true);
		fragment.progressBar.setVisibility(View.VISIBLE);
		// The spinner is 100 by 100 pixels and centred, while its container fills the content area
		// through addContentView.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		fragment.progressContainer.addView(fragment.progressBar, params);
		fragment.getActivity().addContentView(fragment.progressContainer, relativeParams);

		// The overlay stays until resultReceiver, on failure, or ParametersRefreshTask, on
		// completion, hides it.
		ApiClient.getInstance().requestParams(fragment.getActivity(), fragment.resultReceiver);
		return true;
	}
}
