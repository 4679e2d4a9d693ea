/*
 * On click, sends the fragment's selectedCodes list to its listener.
 */
package com.quatenia.ui.fragments;

import android.view.View;

class CodesDoneClickListener implements View.OnClickListener {
    final AirportsSearchFragment fragment;

    CodesDoneClickListener(AirportsSearchFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.listener.onResult(fragment.selectedCodes);
    }
}
