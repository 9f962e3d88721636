/*
 * Closes the given dialog and sets NewMultiViewActivity.openedFromEvent, then simulates a tap on
 * the activity's onlineLayout so its click logic runs with the flag already set.
 */
package com.tutk.kalay;

import android.view.View;

class ConfirmPopupClickListener implements View.OnClickListener {
    final FisheyeMessageHandler holder;
    final MessageDialog popup;

    ConfirmPopupClickListener(FisheyeMessageHandler holder, MessageDialog dlg) {
        this.holder = holder;
        this.popup = dlg;
    }

    public void onClick(View v) {
        popup.dismiss();
        NewMultiViewActivity.openedFromEvent = true;
        holder.activity.onlineLayout.performClick();
    }
}
