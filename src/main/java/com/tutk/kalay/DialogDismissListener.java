/*
 * Click handler that closes the AlertDialog passed to its constructor, whatever view was clicked;
 * it also holds its FisheyeClickListener owner.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final AlertDialog dialog;
    final FisheyeClickListener owner;

    DialogDismissListener(FisheyeClickListener outer, AlertDialog alertDialog) {
        this.owner = outer;
        this.dialog = alertDialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
