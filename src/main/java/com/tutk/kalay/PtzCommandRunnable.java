/*
 * Sends a single PTZ command over the live view camera's channelIndex when run. The stored
 * direction is the first byte, 0x26 is the second, and the remaining four bytes are 0.
 */
package com.tutk.kalay;

import com.tutk.IOTC.AVIOCTRLDEFs;

class PtzCommandRunnable implements Runnable {
    final LiveViewNewActivity activity;
    final int direction;

    PtzCommandRunnable(LiveViewNewActivity activity, int direction) {
        this.activity = activity;
        this.direction = direction;
    }

    @Override
    public void run() {
        activity.camera.TK_sendIOCtrlToChannel(activity.cameraInfo.channelIndex, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_PTZ_COMMAND,
                AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) direction, (byte) 0x26, (byte) 0,
                        (byte) 0, (byte) 0, (byte) 0));
    }
}
