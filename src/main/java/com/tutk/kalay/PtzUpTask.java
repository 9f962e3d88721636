/*
 * Each run sends one fixed PTZ packet, with command byte 1 and speed byte 38, over IO control type
 * 4097 to the camera's channel.
 */
package com.tutk.kalay;

import com.tutk.IOTC.AVIOCTRLDEFs;

class PtzUpTask implements Runnable {
    final SpeechPtzListener owner;

    PtzUpTask(SpeechPtzListener outer) {
        this.owner = outer;
    }

    public void run() {
        this.owner.activity.camera.TK_sendIOCtrlToChannel(this.owner.activity.cameraInfo.channelIndex, 4097, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 1, (byte) 38, (byte) 0, (byte) 0, (byte) 0, (byte) 0));
    }
}
