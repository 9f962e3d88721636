/*
 * Key listener for an OkDialog that reports through OkDialog's static resultListener and never
 * consumes the key.
 */
package com.tutk.kalay;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The Back key on key up reports -10 to the shared listener.
 */
class DialogKeyListener implements DialogInterface.OnKeyListener {
    final OkDialog dialog;

    DialogKeyListener(OkDialog outer) {
        this.dialog = outer;
    }

    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Checking ACTION_UP makes one Back press report once rather than on both down and up; a
        // null listener skips the report.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP && OkDialog.resultListener != null) {
            OkDialog.resultListener.onResult(-10);
        }
        // Returning false leaves the key unconsumed, so the dialog's own Back handling still runs.
        return false;
    }
}
