/*
 * Holds one static 8-byte array, zero-filled when created, and hands the same array to every
 * caller.
 */
package com.tutk.kalay.camera;

public class FixedBufferHolder {
    static byte[] buffer = new byte[8];

    public static byte[] getBuffer() {
        return buffer;
    }
}
