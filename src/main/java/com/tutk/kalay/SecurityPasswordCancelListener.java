/*
 * Cancel button handler for SecurityPasswordActivity.
 */
package com.tutk.kalay;

import android.app.Activity;
import android.view.View;

/**
 * Leaves the password screen and reports RESULT_CANCELED to the caller.
 */
class SecurityPasswordCancelListener implements View.OnClickListener {
    final SecurityPasswordActivity activity;

    SecurityPasswordCancelListener(SecurityPasswordActivity securityPasswordActivity) {
        this.activity = securityPasswordActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The result is set before finish so that the cancel code is the one delivered to the
        // caller.
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }
}
