package com.tutk.kalay;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.kalay.view.roundmenu.RoundMenuTouchListener;

/**
 * Press-and-hold control for the round menu. A press sends the same code mapping as
 * LiveViewMenuClickListener (0→1, 1→6, 2→2, 3→3) with true as the second argument. Release shuts
 * down the activity's scheduledPool and sends the stop command on the current channel.
 */
class LiveViewMenuPtzListener implements RoundMenuTouchListener {
    final LiveViewNewActivity activity;

    LiveViewMenuPtzListener(LiveViewNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuPress(int position) {
        switch (position) {
            case 0:
                this.activity.sendPtzCommand(1, true);
                return;
            case 1:
                this.activity.sendPtzCommand(6, true);
                return;
            case 2:
                this.activity.sendPtzCommand(2, true);
                return;
            case 3:
                this.activity.sendPtzCommand(3, true);
                return;
            default:
                return;
        }
    }

    @Override
    public void onMenuRelease() {
        // shutdownNow interrupts any queued or running repeat tasks, and clearing the field lets
        // the null check skip this step on a later release.
        if (this.activity.scheduledPool != null) {
            this.activity.scheduledPool.shutdownNow();
            this.activity.scheduledPool = null;
        }
        // PTZ command 38 stops the movement
        this.activity.camera.TK_sendIOCtrlToChannel(this.activity.cameraInfo.channelIndex, 4097, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 0, (byte) 38, (byte) 0, (byte) 0, (byte) 0, (byte) 0));
    }
}
