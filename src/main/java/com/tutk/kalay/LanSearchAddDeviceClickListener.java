package com.tutk.kalay;

import android.content.Intent;
import android.view.View;

/**
 * Starts AddDeviceActivity with request code 1, forwarding this screen's dev_tmptype extra (0 when
 * missing). No uid is passed, so the UID field starts empty.
 */
class LanSearchAddDeviceClickListener implements View.OnClickListener {
    final LanSerchActivity activity;

    LanSearchAddDeviceClickListener(LanSerchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent in = new Intent();
        in.putExtra("dev_tmptype", this.activity.getIntent().getIntExtra("dev_tmptype", 0));
        in.setClass(this.activity, AddDeviceActivity.class);
        this.activity.startActivityForResult(in, 1);
    }
}
