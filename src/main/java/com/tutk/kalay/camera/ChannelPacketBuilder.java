/*
 * Builds a new 12-byte packet: the channel as a little-endian int in bytes 0–3, then the first 8
 * bytes of bparam. A bparam shorter than 8 bytes makes arraycopy throw.
 */
package com.tutk.kalay.camera;

import com.tutk.IOTC.Packet;

public class ChannelPacketBuilder {
    public static byte[] buildChannelPacket(int channel, byte[] bparam) {
        byte[] buffer = new byte[12];
        System.arraycopy(Packet.intToByteArray_Little(channel), 0, buffer, 0, 4);
        System.arraycopy(bparam, 0, buffer, 4, 8);
        return buffer;
    }
}
