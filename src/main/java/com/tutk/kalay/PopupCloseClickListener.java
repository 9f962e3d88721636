package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the given AlertDialog when clicked; the EditNameActivity reference is only stored.
 */
class PopupCloseClickListener implements View.OnClickListener {
    final EditNameActivity owner;
    final AlertDialog alertDialog;

    PopupCloseClickListener(EditNameActivity owner, AlertDialog alertDialog) {
        this.owner = owner;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        this.alertDialog.dismiss();
    }
}
