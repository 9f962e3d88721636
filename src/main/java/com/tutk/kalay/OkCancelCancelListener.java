/*
 * Cancel-button handler for OkCancelDialog: it dismisses the dialog first, then calls cancel on
 * the static listener if one is set.
 */
package com.tutk.kalay;

import android.view.View;

class OkCancelCancelListener implements View.OnClickListener {
    final OkCancelDialog dialog;

    OkCancelCancelListener(OkCancelDialog outer) {
        this.dialog = outer;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
        if (OkCancelDialog.listener != null) {
            OkCancelDialog.listener.cancel();
        }
    }
}
