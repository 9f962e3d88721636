package com.tutk.kalay;

import android.view.View;

/**
 * Leaves the password screen and reports RESULT_CANCELED (0) to the caller.
 */
class SecurityPasswordCancelListener implements View.OnClickListener {
    final SecurityPasswordActivity activity;

    SecurityPasswordCancelListener(SecurityPasswordActivity securityPasswordActivity) {
        this.activity = securityPasswordActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.setResult(0);
        this.activity.finish();
    }
}
