/*
 * Treats a press on the search field's right compound drawable as a request to clear the text, and
 * leaves other touches to the view's default handling.
 */
package com.quatenia.ui.fragments;

import android.view.MotionEvent;
import android.view.View;

class ClearDrawableTouchListener implements View.OnTouchListener {

    final AirportsSearchFragment fragment;

    ClearDrawableTouchListener(AirportsSearchFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onTouch(View v, MotionEvent event) {
        boolean manuallyHandled = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Index 2 of getCompoundDrawables() is the right drawable, which is null when no clear
            // icon is shown.
            if (fragment.searchEditText.getCompoundDrawables()[2] != null) {
                // The hit zone is 1.5 icon widths from the right edge; for example, getRight()
                // 1000 and a 40-pixel icon accept rawX of 940 or more.
                if (event.getRawX() >= (fragment.searchEditText.getRight() -
                        fragment.searchEditText.getCompoundDrawables()[2].getBounds().width() * 1.5)) {
                    fragment.searchEditText.setText("");
                    manuallyHandled = true;
                }
            }
        }
        // True consumes the touch, so the field does not also handle the press.
        return manuallyHandled;
    }
}
