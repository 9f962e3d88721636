/*
 * Cancel-button listener built with a FisheyeClickListener and a password input dialog. A cancel
 * press leaves the camera and the activity state exactly as they were.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the dialog and does nothing else. The holder reference is kept but never used here.
 */
class FisheyePasswordInputCancelListener implements View.OnClickListener {
    final FisheyeClickListener holder;
    final AlertDialog dialog;

    FisheyePasswordInputCancelListener(FisheyeClickListener fisheyeClickListener, AlertDialog alertDialog) {
        holder = fisheyeClickListener;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
