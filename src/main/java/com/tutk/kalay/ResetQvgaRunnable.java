/*
 * Returns the QVGA controls to their normal state and hides the quality panel, then clears
 * qvgaEnabled. When the flag is already false it does nothing, so a second run changes nothing.
 */
package com.tutk.kalay;

import android.view.View;

import com.technaxx.easyip.R;

// 复原QVGA按钮状态
class ResetQvgaRunnable implements Runnable {
    final LiveViewQvgaDelayTask wrapper;

    ResetQvgaRunnable(LiveViewQvgaDelayTask wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        if (this.wrapper.activity.qvgaEnabled) {
            this.wrapper.activity.qvgaButton.setBackgroundResource(R.drawable.btn_land_qvga_switch);
            this.wrapper.activity.videoQualityLayout.setVisibility(View.GONE);
            this.wrapper.activity.qvgaSwitchButton.setBackgroundResource(R.drawable.btn_qvga_switch);
            this.wrapper.activity.qvgaEnabled = false;
        }
    }
}
