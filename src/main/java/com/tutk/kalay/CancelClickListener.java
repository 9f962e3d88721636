/*
 * Handles the single button of a MessageDialog. It calls onDismissed(-1) on each non-null callback
 * in the dialog's items list, in list order, and then dismisses the dialog.
 */
package com.tutk.kalay;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final MessageDialog dialog;

    CancelClickListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        int i = 0;
        while (i < this.dialog.items.size()) {
            MessageDialog.DialogCallback cb = this.dialog.items.get(i);
            if (cb != null) {
                cb.onDismissed(-1);
            }
            i++;
        }
        this.dialog.dismiss();
    }
}
