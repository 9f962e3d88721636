/*
 * Runnable that ConfirmPasswordListener posts 20 seconds ahead on the activity's handler. If it
 * runs, it ends the wait by hiding loadingLayout and showing an OK-only MessageDialog with the
 * timeout text.
 */
package com.tutk.kalay;

import android.view.View;

import com.technaxx.easyip.R;

/**
 * The password change got no reply in time: hides the loading overlay and shows a timeout tip.
 */
class DialogTimeoutTask implements Runnable {
    final ChannelViewActivity activity;

    DialogTimeoutTask(ChannelViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.logInfo("ChannelViewActivity", "==== delayRunDlg Run ====");
        this.activity.loadingLayout.setVisibility(View.GONE);
        MessageDialog dialog = new MessageDialog(this.activity, this.activity.getText(R.string.txtTimeout).toString(), this.activity.getText(R.string.ok).toString());
        // Outside touches do not close the tip, so the user must press OK.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
        dialog.show();
    }
}
