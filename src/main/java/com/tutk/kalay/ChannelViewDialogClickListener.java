/*
 * Click handler for a dialog button of the channel view: it asks the activity to disconnect and
 * exit, then dismisses the dialog it was built with.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;

class ChannelViewDialogClickListener implements View.OnClickListener {
    final ChannelViewActivity activity;
    final AlertDialog dialog;

    ChannelViewDialogClickListener(ChannelViewActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.activity.disconnectAndExit();
        this.dialog.dismiss();
    }
}
