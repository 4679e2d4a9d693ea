/*
 * Opens the transfer radius dialog seeded with the current radius.
 */
package com.quatenia.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.quatenia.ui.fragments.TransferRadiusDialog;

class TransferRadiusClickListener implements View.OnClickListener {

    final MultilegActivity activity;

    TransferRadiusClickListener(MultilegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TransferRadiusDialog dialogFragment = new TransferRadiusDialog();
        Bundle bundle = new Bundle();
        // The current radius goes to the dialog under the key "kms".
        bundle.putInt("kms", activity.transferRadius);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(activity.getFragmentManager(), "TransferRadiusDialogFragment");
    }
}
