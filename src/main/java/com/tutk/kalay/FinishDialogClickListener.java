/*
 * Click handler that closes DvrLiveViewNewActivity and the given AlertDialog together.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;

class FinishDialogClickListener implements View.OnClickListener {
    final DvrLiveViewNewActivity activity;
    final AlertDialog dialog;

    FinishDialogClickListener(DvrLiveViewNewActivity dvrLiveViewNewActivity, AlertDialog alertDialog) {
        this.activity = dvrLiveViewNewActivity;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // finish() only schedules the activity's teardown, so the dialog can still be dismissed
        // right after it.
        this.activity.finish();
        this.dialog.dismiss();
    }
}
