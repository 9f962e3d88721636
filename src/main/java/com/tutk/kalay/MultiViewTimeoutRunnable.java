/*
 * Ends an unanswered wait on the multi-view screen by clearing isWaitingResponse, hiding the
 * loading layout and showing a timeout dialog.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;

import com.technaxx.easyip.R;

class MultiViewTimeoutRunnable implements Runnable {
    final NewMultiViewActivity activity;
    MultiViewTimeoutRunnable(NewMultiViewActivity newMultiViewActivity) {
        this.activity = newMultiViewActivity;
    }

    public void run() {
        activity.isWaitingResponse = false;
        activity.loadingLayout.setVisibility(View.GONE);
        AlertDialog dialog = new MessageDialog(activity,
                activity.getText(R.string.txtTimeout).toString(),
                activity.getText(R.string.ok).toString());
        // Touches outside the dialog do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
        dialog.show();
    }
}
