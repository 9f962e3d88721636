/*
 * Key listener for a dialog on the channel view: releasing Back closes the dialog and calls
 * disconnectAndExit on the activity.
 */
package com.tutk.kalay;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back key on the channel view's change-password dialog: leaves the screen like its Cancel button.
 */
class ChannelViewBackKeyListener implements DialogInterface.OnKeyListener {
    final ChannelViewActivity activity;

    ChannelViewBackKeyListener(ChannelViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Checking ACTION_UP makes one press act once instead of on both the down and the up
        // event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            this.activity.disconnectAndExit();
        }
        // Returning false leaves the event unconsumed.
        return false;
    }
}
