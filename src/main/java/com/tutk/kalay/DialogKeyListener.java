package com.tutk.kalay;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The Back key (code 4) on key up (action 1) reports -10 to the shared listener.
 */
class DialogKeyListener implements DialogInterface.OnKeyListener {
    final OkDialog dialog;

    DialogKeyListener(OkDialog outer) {
        this.dialog = outer;
    }

    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode == 4 && keyEvent.getAction() == 1 && OkDialog.resultListener != null) {
            OkDialog.resultListener.onResult(-10);
        }
        // Returning false lets the dialog still handle Back as usual, so it closes.
        return false;
    }
}
