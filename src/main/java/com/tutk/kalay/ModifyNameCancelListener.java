/*
 * Click listener whose only action is dismissing the dialog it was given; it also keeps its
 * `LiveViewButtonClickListener` owner.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;

class ModifyNameCancelListener implements View.OnClickListener {
    final LiveViewButtonClickListener owner;
    final AlertDialog dialog;

    ModifyNameCancelListener(LiveViewButtonClickListener o, AlertDialog d) {
        owner = o;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
