/*
 * Cancel-button handler for an OkCancelDialog: it closes the dialog first, then calls cancel() on
 * the class-wide listener only when one is set.
 */
package com.tutk.kalay;

import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
    final OkCancelDialog dialog;

    DialogCancelClickListener(OkCancelDialog okCancelDialog) {
        this.dialog = okCancelDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (OkCancelDialog.listener != null) {
            OkCancelDialog.listener.cancel();
        }
    }
}
