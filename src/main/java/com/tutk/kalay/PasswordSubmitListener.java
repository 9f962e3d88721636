/*
 * Submit handler for the security password screen: it hides the keyboard, shows the overlay, arms
 * a 20 000 ms timeoutRunnable and starts the change.
 */
package com.tutk.kalay;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class PasswordSubmitListener implements View.OnClickListener {
    final SecurityPasswordActivity activity;

    PasswordSubmitListener(SecurityPasswordActivity securityPasswordActivity) {
        this.activity = securityPasswordActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService("input_method");
        // The keyboard is hidden from each of the three fields in turn, since any of them may hold
        // focus.
        inputMethodManager.hideSoftInputFromWindow(this.activity.oldPwdEdit.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(this.activity.newPwdEdit.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(this.activity.confirmPwdEdit.getWindowToken(), 0);
        this.activity.loadingLayout.setVisibility(View.VISIBLE);
        this.activity.cancelTimeout();
        this.activity.handler.postDelayed(this.activity.timeoutRunnable, 20000L);
        // isActive must be true before submitting, because PasswordResponseHandler drops reply 819
        // while it is false.
        this.activity.isActive = true;
        this.activity.submitPasswordChange();
    }
}
