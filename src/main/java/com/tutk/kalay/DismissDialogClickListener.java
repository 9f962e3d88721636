/*
 * Cancel button handler for the Wi-Fi password dialog built in WifiItemClickListener. It only
 * dismisses that dialog, so no Wi-Fi setting is sent.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final WifiItemClickListener owner;
    final AlertDialog dialog;

    DismissDialogClickListener(WifiItemClickListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
