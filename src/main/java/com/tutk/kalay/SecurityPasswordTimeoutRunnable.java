/*
 * Ends a password request that got no answer by clearing isActive, hiding the loading layout and
 * showing a timeout dialog.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;

import com.technaxx.easyip.R;

class SecurityPasswordTimeoutRunnable implements Runnable {
    final SecurityPasswordActivity activity;

    SecurityPasswordTimeoutRunnable(SecurityPasswordActivity securityPasswordActivity) {
        this.activity = securityPasswordActivity;
    }

    public void run() {
        activity.isActive = false;
        activity.loadingLayout.setVisibility(View.GONE);
        AlertDialog dialog = new MessageDialog(activity,
                activity.getText(R.string.txtTimeout).toString(),
                activity.getText(R.string.ok).toString());
        dialog.setCanceledOnTouchOutside(false);
        // The dialog uses the same setting_dailog_animstyle window animation as the other timeout
        // dialogs.
        dialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
        dialog.show();
    }
}
