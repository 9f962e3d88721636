/*
 * Builds a new 20-byte packet: cmd in bytes 0–3, the first 8 bytes of data in bytes 4–11 and flag
 * in bytes 12–15, all ints little-endian. Bytes 16–19 stay zero, and data must hold at least 8
 * bytes.
 */
package com.tutk.kalay.camera;

import com.tutk.IOTC.Packet;

public class CommandPacketBuilder {
    public static byte[] buildCommandPacket(int cmd, byte[] data, int flag) {
        byte[] buffer = new byte[20];
        byte[] bType = Packet.intToByteArray_Little(cmd);
        byte[] bValue = Packet.intToByteArray_Little(flag);
        System.arraycopy(bType, 0, buffer, 0, bType.length);
        System.arraycopy(data, 0, buffer, 4, 8);
        System.arraycopy(bValue, 0, buffer, 12, bValue.length);
        return buffer;
    }
}
