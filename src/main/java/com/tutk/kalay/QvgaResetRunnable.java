/*
 * Undoes the QVGA switch on the fisheye screen: only while qvgaSwitched is true, it hides the
 * quality layout, restores the button background and clears the flag, so repeated runs change
 * nothing.
 */
package com.tutk.kalay;

import android.view.View;

import com.technaxx.easyip.R;

class QvgaResetRunnable implements Runnable {
    final FisheyeResetRunnable owner;
    QvgaResetRunnable(FisheyeResetRunnable fisheyeResetRunnable) {
        this.owner = fisheyeResetRunnable;
    }
    public void run() {
        if (owner.activity.qvgaSwitched) {
            owner.activity.qualityLayout.setVisibility(View.GONE);
            owner.activity.qvgaButton.setBackgroundResource(R.drawable.btn_qvga_switch);
            owner.activity.qvgaSwitched = false;
        }
    }
}
