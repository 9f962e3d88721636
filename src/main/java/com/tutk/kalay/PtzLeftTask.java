/*
 * Each run sends one fixed PTZ packet through the camera of the SpeechPtzListener's activity, on
 * that camera's channel index. The task holds no state, so it can be posted repeatedly.
 */
package com.tutk.kalay;

import com.tutk.IOTC.AVIOCTRLDEFs;

/**
 * Sends a PTZ command with command byte 3 and speed byte 38 to the camera's channel over IO
 * control type 4097.
 */
class PtzLeftTask implements Runnable {
    final SpeechPtzListener owner;

    PtzLeftTask(SpeechPtzListener outer) {
        this.owner = outer;
    }

    public void run() {
        // Throws if the camera is null; nothing here checks it.
        this.owner.activity.camera.TK_sendIOCtrlToChannel(this.owner.activity.cameraInfo.channelIndex, 4097, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 3, (byte) 38, (byte) 0, (byte) 0, (byte) 0, (byte) 0));
    }
}
