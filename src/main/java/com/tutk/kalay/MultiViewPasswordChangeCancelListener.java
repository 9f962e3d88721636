/*
 * Cancel action for the multi-view change-password dialog. It sends nothing to any camera and
 * leaves the multi-view activity's state as it was.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;

/** Dismisses the dialog when clicked */
class MultiViewPasswordChangeCancelListener implements View.OnClickListener {
    final NewMultiViewActivity activity;
    final AlertDialog dialog;

    MultiViewPasswordChangeCancelListener(NewMultiViewActivity parent, AlertDialog dialog) {
        this.activity = parent; this.dialog = dialog;
    }

    /**
     * Closes only the dialog given at construction; the activity is kept but not touched here.
     */
    @Override public void onClick(View v) { dialog.dismiss(); }
}
