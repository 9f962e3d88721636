/*
 * Confirm-button handler for an OkDialog: it reports -1 to OkDialog's static resultListener when
 * one is set, then dismisses the dialog.
 */
package com.tutk.kalay;

import android.view.View;

class ConfirmDialogClickListener implements View.OnClickListener {
    final OkDialog dialog;

    ConfirmDialogClickListener(OkDialog outer) {
        this.dialog = outer;
    }

    public void onClick(View v) {
        if (OkDialog.resultListener != null) {
            OkDialog.resultListener.onResult(-1);
        }
        this.dialog.dismiss();
    }
}
