/*
 * Toggles between selecting every airline and none. The button's current label decides which way
 * it goes.
 */
package com.quatenia.ui.activities;

import android.view.View;
import android.widget.Button;

import com.quatenia.R;
import com.quatenia.data.ParameterCache;

import java.util.ArrayList;

class SelectAllClickListener implements View.OnClickListener {

    final AirlinesActivity activity;

    SelectAllClickListener(AirlinesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Button button = (Button) view;

        // The mode is read from the visible label, so the label must always be one of the two
        // title strings.
        if (button.getText().toString().equals(
                activity.getString(R.string.button_select_all_title))) {
            button.setText(activity.getString(R.string.button_deselect_all_title));

            // Selects a copy of the full cached airline list, so later toggles do not change the
            // cache.
            activity.selectedAirlines = new ArrayList(ParameterCache.getInstance().getAirlineList());
            activity.adapter.onResult(activity.selectedAirlines);
        } else {
            button.setText(activity.getString(R.string.button_select_all_title));

            // Clears in place, then hands the adapter the same emptied list.
            activity.selectedAirlines.clear();
            activity.adapter.onResult(activity.selectedAirlines);
        }
    }
}
