/*
 * Retry button of a live-view message dialog: it closes the dialog and replays a click on
 * onlineLayout.
 */
package com.tutk.kalay;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final LiveViewMessageHandler outer;
    final MessageDialog dialog;

    RetryClickListener(LiveViewMessageHandler liveViewMessageHandler, MessageDialog tipDialog) {
        this.outer = liveViewMessageHandler;
        this.dialog = tipDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.dialog.dismiss();
        NewMultiViewActivity.openedFromEvent = true;
        // performClick runs onlineLayout's own click listener, so a retry takes the same path as a
        // user tap, with openedFromEvent already set to true.
        this.outer.activity.onlineLayout.performClick();
    }
}
