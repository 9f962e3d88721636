/*
 * Runnable that restarts showing the holder activity's live view channel with YUV output, then
 * updates the codec mode from NewMultiViewActivity's static flag.
 */
package com.tutk.kalay;

class LiveViewShowRunnable implements Runnable {
    final StopPreviewRunnable holder;

    LiveViewShowRunnable(StopPreviewRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.activity.camera.setNoMonitorFlag(true);
        this.holder.activity.camera.TK_startShowWithYUV(this.holder.activity.channel, true, true, false);
        this.holder.activity.updateCodecMode(NewMultiViewActivity.isCodecUnavailable);
    }
}
