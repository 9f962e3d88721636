/*
 * Builds a new 12-byte config packet. The channel is a little-endian short in bytes 0–1, so 70000
 * is cut to 4464. Each of the six values resolution to display keeps only its low byte in bytes
 * 2–7, and ir fills bytes 8–11 as a little-endian int.
 */
package com.tutk.kalay.camera;

import com.tutk.IOTC.Packet;

public class ConfigPacketBuilder {
    public static byte[] buildConfigPacket(int channel, int resolution, int mode, int flip, int power, int light, int display, int ir) {
        byte[] buffer = new byte[12];
        byte[] bChannel = Packet.shortToByteArray_Little((short) channel);
        System.arraycopy(bChannel, 0, buffer, 0, bChannel.length);
        buffer[2] = (byte) resolution;
        buffer[3] = (byte) mode;
        buffer[4] = (byte) flip;
        buffer[5] = (byte) power;
        buffer[6] = (byte) light;
        buffer[7] = (byte) display;
        byte[] bIR = Packet.intToByteArray_Little(ir);
        System.arraycopy(bIR, 0, buffer, 8, bIR.length);
        return buffer;
    }
}
