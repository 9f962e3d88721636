/*
 * Click handler that closes the LanSerchActivity it was built with.
 */
package com.tutk.kalay;

import android.view.View;

class FinishActivityClickListener implements View.OnClickListener {
    final LanSerchActivity activity;

    FinishActivityClickListener(LanSerchActivity context) {
        this.activity = context;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.finish();
    }
}
