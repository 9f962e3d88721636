/*
 * Confirm-button handler for an OkCancelDialog: it dismisses the dialog, then calls onConfirm() on
 * the class-wide listener, skipping the call when none is registered.
 */
package com.tutk.kalay;

import android.view.View;

class DialogOkClickListener implements View.OnClickListener {
    final OkCancelDialog dialog;

    DialogOkClickListener(OkCancelDialog okCancelDialog) {
        this.dialog = okCancelDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (OkCancelDialog.listener != null) {
            OkCancelDialog.listener.onConfirm();
        }
    }
}
