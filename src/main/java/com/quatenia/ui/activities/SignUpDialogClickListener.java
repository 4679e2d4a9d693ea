/*
 * Adapts the dialog's OK click to the inherited view click of FlightsSignUpClickListener, passing
 * a null view, so the dialog and the demo bar share one path to the sign-up screen.
 */
package com.quatenia.ui.activities;

import android.content.DialogInterface;

/**
 * OK on the bounce 8 dialog opens the sign-up screen as the demo bar's button does.
 */
class SignUpDialogClickListener extends FlightsSignUpClickListener
        implements DialogInterface.OnClickListener {

    SignUpDialogClickListener(FlightsActivity activity) {
        super(activity);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        onClick((android.view.View) null);
    }
}
