/*
 * Runnable that sends one PTZ command through the camera's IO control call for the listener
 * activity's channel, using type 4097 and a fixed set of command bytes.
 */
package com.tutk.kalay;

import com.tutk.IOTC.AVIOCTRLDEFs;

class PtzCommandTask implements Runnable {
    final SpeechPtzListener owner;

    PtzCommandTask(SpeechPtzListener listener) {
        super();
        owner = listener;
    }

    @Override
    public void run() {
        owner.activity.camera.TK_sendIOCtrlToChannel(owner.activity.cameraInfo.channelIndex, 
    			4097, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd
    			.parseContent((byte) 2, (byte)0x26, (byte) 0,
    					(byte) 0, (byte) 0, (byte) 0));
    }
}
