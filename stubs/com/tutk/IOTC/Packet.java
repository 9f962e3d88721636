// Stand-in for the camera SDK's Packet helper (little-endian conversions).
package com.tutk.IOTC;

public class Packet {
    public static int byteArrayToInt_Little(byte[] b, int off) {
        return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | (b[off + 3] & 0xff) << 24;
    }

    public static int byteArrayToInt_Little(byte[] b) {
        return byteArrayToInt_Little(b, 0);
    }

    public static byte[] intToByteArray_Little(int v) {
        return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }

    public static byte[] shortToByteArray_Little(short v) {
        return new byte[]{(byte) v, (byte) (v >> 8)};
    }
}
