/*
 * Click handler for the button of the success dialog that PasswordResponseHandler shows.
 */
package com.tutk.kalay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * After a password change succeeds, returns RESULT_OK with the new password under the "new"
 * extra.
 */
class PasswordChangedClickListener implements View.OnClickListener {
    final PasswordResponseHandler outer;
    final MessageDialog dialog;

    PasswordChangedClickListener(PasswordResponseHandler passwordResponseHandler, MessageDialog tipDialog) {
        this.outer = passwordResponseHandler;
        this.dialog = tipDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.dialog.dismiss();
        Intent intent = new Intent();
        intent.putExtra("new", this.outer.activity.newPwd);
        // setResult comes before finish so that the result reaches the calling activity.
        this.outer.activity.setResult(Activity.RESULT_OK, intent);
        this.outer.activity.finish();
    }
}
