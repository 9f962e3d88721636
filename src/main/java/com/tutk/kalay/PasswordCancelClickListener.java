package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;

/**
 * Cancel button of the ChannelViewPasswordClickListener prompt: restores the activity's error
 * layout and closes the dialog.
 */
class PasswordCancelClickListener implements View.OnClickListener {
    final ChannelViewPasswordClickListener owner;
    final AlertDialog alertDialog;

    PasswordCancelClickListener(ChannelViewPasswordClickListener owner, AlertDialog alertDialog) {
        this.owner = owner;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        // The error layout was hidden when this dialog opened.
        this.owner.activity.errorLayout.setVisibility(View.VISIBLE);
        this.alertDialog.dismiss();
    }
}
