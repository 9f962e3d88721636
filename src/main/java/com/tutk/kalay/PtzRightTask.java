/*
 * Each run sends one fixed PTZ packet, command byte 6, to the channel index of the
 * SpeechPtzListener's camera. The class keeps no state, so posting it again resends the same
 * packet.
 */
package com.tutk.kalay;

import com.tutk.IOTC.AVIOCTRLDEFs;

/**
 * Sends a PTZ command with command byte 6 and speed byte 38; only the first byte differs from the
 * other PTZ tasks.
 */
class PtzRightTask implements Runnable {
    final SpeechPtzListener owner;

    PtzRightTask(SpeechPtzListener outer) {
        this.owner = outer;
    }

    public void run() {
        // Uses IO control type 4097, the same as the other PTZ tasks; a null camera throws.
        this.owner.activity.camera.TK_sendIOCtrlToChannel(this.owner.activity.cameraInfo.channelIndex, 4097, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 6, (byte) 38, (byte) 0, (byte) 0, (byte) 0, (byte) 0));
    }
}
