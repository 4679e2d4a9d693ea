package com.quatenia.ui.fragments;

import android.view.MotionEvent;
import android.view.View;

class ClearTextTouchListener implements View.OnTouchListener
{
	final CountriesSearchFragment fragment;

	ClearTextTouchListener(CountriesSearchFragment countriesFragment)
	{
		this.fragment = countriesFragment;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		boolean result = false;

		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// Index 2 of the compound drawables is the right-hand one; with no icon shown, touches
			// pass through. The hit zone is one and a half icon widths wide. For example, with a
			// right edge of 600 px and a 40 px icon, any raw X from 540 on counts.
			if (fragment.searchEditText.getCompoundDrawables()[2] != null && event.getRawX() >= fragment.searchEditText.getRight()
					- fragment.searchEditText.getCompoundDrawables()[2].getBounds().width() * 1.5)
			{
				fragment.searchEditText.setText("");
				// Only this down event is consumed; any other touch returns false and is handled
				// by the field as usual.
				result = true;
			}
		}

		return result;
	}
}
