/*
 * Builds a new 168-byte packet with 32 checksum bytes at 0, the URL bytes from 32 and the file
 * size as a little-endian int at 160–163. The checksum must encode to at least 32 bytes. URL bytes
 * past 128 are overwritten by the size, and a URL over 136 bytes makes arraycopy throw.
 */
package com.tutk.kalay.camera;

import com.tutk.IOTC.Packet;
import com.tutk.utils.LogUtils;

public class DeviceInfoPacketBuilder {
    public static byte[] buildDeviceInfoPacket(String checksum, String url, int filesize) {
        byte[] buffer = new byte[168];
        byte[] bCheckSum = checksum.getBytes();
        byte[] bUrl = url.getBytes();
        byte[] bSize = Packet.intToByteArray_Little(filesize);
        LogUtils.I("RyusakiDeviceInfoActivity", "bCheckSum length = " + bCheckSum.length + ", bUrl length = " + bUrl.length + ", bSize length = " + bSize.length);
        System.arraycopy(bCheckSum, 0, buffer, 0, 32);
        System.arraycopy(bUrl, 0, buffer, 32, bUrl.length);
        System.arraycopy(bSize, 0, buffer, 160, 4);
        return buffer;
    }
}
