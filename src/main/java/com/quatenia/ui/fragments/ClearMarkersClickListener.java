/*
 * Empties AirportsMapFragment's chosen airport codes, forces its markers to be rebuilt and
 * confirms with a short toast.
 */
package com.quatenia.ui.fragments;

import android.view.View;
import android.widget.Toast;

import com.quatenia.R;

class ClearMarkersClickListener implements View.OnClickListener {

    final AirportsMapFragment fragment;

    ClearMarkersClickListener(AirportsMapFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        // The codes are cleared before the refresh, so the rebuilt markers see an empty selection.
        fragment.selectedCodes.clear();
        // The zoom mode is unchanged, so the rebuild with plain icons is forced.
        fragment.needsRefresh = true;
        fragment.refreshMarkers();
        Toast.makeText(fragment.getActivity(), R.string.cleared_message,
                Toast.LENGTH_SHORT).show();
    }
}
