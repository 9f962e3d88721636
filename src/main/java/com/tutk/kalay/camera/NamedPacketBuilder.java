package com.tutk.kalay.camera;

import com.tutk.IOTC.Packet;

import java.util.Arrays;

/**
 * Builds a 72-byte record: a 4-byte channel followed by the name bytes.
 */
public class NamedPacketBuilder {
    static byte[] buffer = new byte[72];

    public static byte[] buildNamedPacket(int channel, String name) {
        // The buffer is shared, so clear what a longer previous name left behind
        Arrays.fill(buffer, (byte) 0);
        System.arraycopy(Packet.intToByteArray_Little(channel), 0, buffer, 0, 4);
        byte[] bName = name.getBytes();
        // A name longer than 68 bytes overflows the buffer and throws.
        System.arraycopy(bName, 0, buffer, 4, bName.length);
        return buffer;
    }
}
