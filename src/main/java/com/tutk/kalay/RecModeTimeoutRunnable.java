/*
 * Runs when no record-mode reply came in time: clears waiting so RecModeResponseHandler ignores a
 * late reply, hides loading and shows a timeout dialog.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;

import com.technaxx.easyip.R;

// 录制模式超时取消
class RecModeTimeoutRunnable implements Runnable {
    final SetRecModeActivity activity;

    RecModeTimeoutRunnable(SetRecModeActivity setRecModeActivity) {
        this.activity = setRecModeActivity;
    }

    @Override
    public void run() {
        this.activity.waiting = false;
        this.activity.loadingLayout.setVisibility(View.GONE);
        AlertDialog dialog = new MessageDialog(this.activity, this.activity.getText(R.string.txtTimeout).toString(), this.activity.getText(R.string.ok).toString());
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
        dialog.show();
    }
}
