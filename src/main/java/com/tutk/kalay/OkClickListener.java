/*
 * OK handler for a MessageDialog raised by ConnectionStateHandler: it dismisses the dialog, sets
 * NewMultiViewActivity.openedFromEvent to true and logs it, then calls performClick on the
 * activity's onlineLayout so that view's own click listener runs.
 */
package com.tutk.kalay;

import android.view.View;

class OkClickListener implements View.OnClickListener {
    final MessageDialog dialog;
    final ConnectionStateHandler owner;

    OkClickListener(ConnectionStateHandler outer, MessageDialog messageDialog) {
        this.owner = outer;
        this.dialog = messageDialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
        NewMultiViewActivity.openedFromEvent = true;
        Logger.logInfo(DvrLiveViewNewActivity.logTag, "btnOk.setOnClickListener-----> isAutoRunLive = " + NewMultiViewActivity.openedFromEvent);
        this.owner.activity.onlineLayout.performClick();
    }
}
