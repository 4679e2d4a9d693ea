/*
 * On click, passes the owner's selectedLocations to the owner's listener callback.
 */
package com.quatenia.ui.fragments;

import android.view.View;

class AirportsDoneClickListener implements View.OnClickListener {
    final CountriesSearchFragment owner;

    AirportsDoneClickListener(CountriesSearchFragment owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        owner.listener.onResult(owner.selectedLocations);
    }
}
