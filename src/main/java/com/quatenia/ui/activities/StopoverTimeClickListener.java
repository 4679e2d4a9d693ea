/*
 * Opens a StopoverTimeDialog for one of MultilegActivity's stopover limits. On each click it reads
 * minStopoverSeconds or maxStopoverSeconds, as chosen by stopoverType, and passes the value to the
 * dialog as hours and minutes together with the name of the limit type.
 */
package com.quatenia.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.quatenia.ui.fragments.StopoverTimeDialog;
import com.quatenia.ui.fragments.StopoverTimeType;

/**
 * One listener serves both stopover limits; stopoverType picks which value the dialog edits.
 */
class StopoverTimeClickListener implements View.OnClickListener {

    final MultilegActivity activity;
    final StopoverTimeType stopoverType;

    StopoverTimeClickListener(MultilegActivity activity, StopoverTimeType stopoverType) {
        this.activity = activity;
        this.stopoverType = stopoverType;
    }

    @Override
    public void onClick(View view) {
        // A new dialog is built on every click, so it always starts from the activity's current
        // value rather than a value kept from an earlier click.
        StopoverTimeDialog dialogFragment = new StopoverTimeDialog();
        int time = (stopoverType == StopoverTimeType.MIN ?
                activity.minStopoverSeconds : activity.maxStopoverSeconds);
        Bundle bundle = new Bundle();
        // Splits seconds into whole hours and leftover minutes: 5400 gives 1 h 30 min, and
        // leftover seconds are dropped.
        bundle.putInt("hours", time / 3600);
        bundle.putInt("minutes", (time % 3600) / 60);
        bundle.putString("type", stopoverType.name());
        dialogFragment.setArguments(bundle);

        // The same fragment tag is used for both the minimum and the maximum limit.
        dialogFragment.show(activity.getFragmentManager(), "MinStopoverPickerDialogFragment");
    }
}
