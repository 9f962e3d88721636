/*
 * Listener for the cancel action of a password-input dialog. The live-view button listener builds
 * it together with the dialog it should close. No input is read and nothing is sent.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;

class LiveViewPasswordInputCancelListener implements View.OnClickListener {
    final AlertDialog dialog;
    final LiveViewButtonClickListener owner;

    LiveViewPasswordInputCancelListener(LiveViewButtonClickListener liveViewClickListener2, AlertDialog alertDialog) {
        this.owner = liveViewClickListener2;
        this.dialog = alertDialog;
    }

    /**
     * Only closes the dialog. The owner reference is stored but not used here.
     */
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
