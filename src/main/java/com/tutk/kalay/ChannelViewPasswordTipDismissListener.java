/*
 * Click listener for a MessageDialog's button, built by ChannelViewMessageHandler together with
 * the dialog it must close.
 */
package com.tutk.kalay;

import android.view.View;

/**
 * Closes the tip dialog and does nothing else.
 */
class ChannelViewPasswordTipDismissListener implements View.OnClickListener {
    final ChannelViewMessageHandler outer;
    /**
     * The dialog this button belongs to.
     */
    final MessageDialog dialog;

    ChannelViewPasswordTipDismissListener(ChannelViewMessageHandler channelViewMessageHandler, MessageDialog tipDialog) {
        this.outer = channelViewMessageHandler;
        this.dialog = tipDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
