package com.quatenia.ui.activities;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final MainActivity activity;

    ReloadClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The query is reloaded before the layout update, so the update shows the reloaded values.
        activity.loadSearchQuery(true);
        activity.postLayoutUpdate();
    }
}
