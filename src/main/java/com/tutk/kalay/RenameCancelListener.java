/*
 * Cancel button of a rename dialog: it only dismisses the dialog, so whatever was typed is dropped
 * and no request is sent.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;

class RenameCancelListener implements View.OnClickListener {
    final LiveViewClickListener owner;
    final AlertDialog dialog;

    RenameCancelListener(LiveViewClickListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
