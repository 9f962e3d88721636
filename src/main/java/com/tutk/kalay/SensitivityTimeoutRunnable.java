package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;

import com.technaxx.easyip.R;

/**
 * The camera did not answer the sensitivity change in time.
 */
class SensitivityTimeoutRunnable implements Runnable {
    final SensitivityActivity activity;

    SensitivityTimeoutRunnable(SensitivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.waiting = false;
        this.activity.loadingLayout.setVisibility(View.GONE);
        AlertDialog dialog = new MessageDialog(this.activity, this.activity.getText(R.string.txtTimeout).toString(), this.activity.getText(R.string.ok).toString());
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
        dialog.show();
    }
}
