// Stand-in for the camera SDK's AV API: version and buffer cleaning (the simulator buffers nothing).
package com.tutk.IOTC;

public class AVAPIs {
    public static int avGetAVApiVer() {
        return 0x01000000;
    }

    public static void avClientCleanBuf(int avIndex) {
    }

    public static void avClientCleanVideoBuf(int avIndex) {
    }

    public static void avClientCleanAudioBuf(int avIndex) {
    }
}
