package com.tutk.kalay;

import com.technaxx.easyip.R;

class QvgaResetRunnable implements Runnable {
    final FisheyeResetRunnable owner;
    QvgaResetRunnable(FisheyeResetRunnable fisheyeResetRunnable) {
        this.owner = fisheyeResetRunnable;
    }
    public void run() {
        // Only acts while the quality panel is shown, so a repeated run does nothing.
        if (owner.activity.qvgaSwitched) {
            // 8 is View.GONE.
            owner.activity.qualityLayout.setVisibility(8);
            owner.activity.qvgaButton.setBackgroundResource(R.drawable.btn_qvga_switch);
            owner.activity.qvgaSwitched = false;
        }
    }
}
