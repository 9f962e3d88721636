package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the given AlertDialog when its button is clicked; the owner reference is only stored.
 */
class DialogDismissClickListener implements View.OnClickListener {
    final LiveViewClickListener owner;
    final AlertDialog alertDialog;

    DialogDismissClickListener(LiveViewClickListener owner, AlertDialog alertDialog) {
        this.owner = owner;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        this.alertDialog.dismiss();
    }
}
