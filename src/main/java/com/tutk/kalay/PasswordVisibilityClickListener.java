/*
 * Click handler that toggles the SetWiFiActivity password field between plain and masked text. It
 * flips the activity's showPassword flag, sets the matching transformation and button background,
 * and keeps the caret in place.
 */
package com.tutk.kalay;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.technaxx.easyip.R;

class PasswordVisibilityClickListener implements View.OnClickListener {
    final SetWiFiActivity activity;

    PasswordVisibilityClickListener(SetWiFiActivity context) {
        this.activity = context;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The caret is read before switching the transformation method and restored afterwards, so
        // it stays at the same position.
        int pos = this.activity.passwordInput.getSelectionStart();
        this.activity.showPassword = !this.activity.showPassword;
        if (this.activity.showPassword) {
            this.activity.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // The background follows the new state: bt_see_n while the text is shown and bt_see_h
            // while it is masked.
            this.activity.showPasswordButton.setBackgroundResource(R.drawable.bt_see_n);
        } else {
            this.activity.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            this.activity.showPasswordButton.setBackgroundResource(R.drawable.bt_see_h);
        }
        this.activity.passwordInput.setSelection(pos);
    }
}
