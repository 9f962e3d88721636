// Stand-in for the camera SDK's IO-control definitions: type numbers, request builders and the
// structures the app reads. Request layouts are this stand-in's own; Sim parses the same layouts.
package com.tutk.IOTC;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * This stub defines only three type constants, where the SDK's class names the IO-control types;
 * Camera uses others, such as 800 and 795, as bare numbers.
 */
public class AVIOCTRLDEFs {
    public static final int IOTYPE_USER_IPCAM_LISTWIFIAP_RESP = 833;
    public static final int IOTYPE_USER_IPCAM_SETWIFI_RESP = 835;
    public static final int IOTYPE_USER_IPCAM_PTZ_COMMAND = 4097;

    static byte[] ints(int... v) {
        byte[] b = new byte[v.length * 4];
        for (int i = 0; i < v.length; i++) System.arraycopy(Packet.intToByteArray_Little(v[i]), 0, b, i * 4, 4);
        return b;
    }

    static byte[] chByte(int ch, byte v) {
        byte[] b = ints(ch, 0);
        b[4] = v;
        return b;
    }

    static void put(byte[] dst, int off, byte[] src, int max) {
        if (src != null) System.arraycopy(src, 0, dst, off, Math.min(src.length, max));
    }

    public static class SMsgAVIoctrlCallResp {
        public static byte[] paraseContent(byte index, int answer) {
            byte[] b = ints(0, answer);
            b[0] = index;
            return b;
        }
    }

    public static class SMsgAVIoctrlDeviceInfoReq {
        public static byte[] parseContent() { return new byte[4]; }
    }

    public static class SMsgAVIoctrlFormatExtStorageReq {
        public static byte[] parseContent(int storage) { return ints(storage, 0); }
    }

    public static class SMsgAVIoctrlGetAudioOutFormatReq {
        public static byte[] parseContent(int ch) { return ints(ch, 0); }
    }

    public static class SMsgAVIoctrlGetChannelNameReq {
        public static byte[] parseContent(int ch) { return ints(ch, 0); }
    }

    public static class SMsgAVIoctrlGetMotionDetectReq {
        public static byte[] parseContent(int ch) { return ints(ch, 0); }
    }

    public static class SMsgAVIoctrlGetStreamCtrlReq {
        public static byte[] parseContent(int ch) { return ints(ch, 0); }
    }

    public static class SMsgAVIoctrlGetSupportStreamReq {
        public static byte[] parseContent() { return new byte[4]; }
    }

    public static class SMsgAVIoctrlGetVideoModeReq {
        public static byte[] parseContent(int ch) { return ints(ch, 0); }
    }

    public static class SMsgAVIoctrlListWifiApReq {
        public static byte[] parseContent() { return new byte[4]; }
    }

    /** ch@0, command@4, param@8, STimeDay@12. */
    public static class SMsgAVIoctrlPlayRecord {
        public static byte[] parseContent(int ch, int command, int param, byte[] timeDay) {
            byte[] b = new byte[24];
            put(b, 0, ints(ch, command, param), 12);
            put(b, 12, timeDay, 8);
            return b;
        }
    }

    public static class SMsgAVIoctrlPtzCmd {
        public static byte[] parseContent(byte control, byte speed, byte point, byte limit, byte aux, byte channel) {
            return new byte[]{control, speed, point, limit, aux, channel, 0, 0};
        }
    }

    /** ch@0, name[24]@4. */
    public static class SMsgAVIoctrlSetChannelNameReq {
        public static byte[] parseContent(int ch, String name) {
            byte[] b = new byte[28];
            put(b, 0, ints(ch), 4);
            put(b, 4, name.getBytes(), 23);
            return b;
        }
    }

    public static class SMsgAVIoctrlSetMotionDetectReq {
        public static byte[] parseContent(int ch, int sensitivity) { return ints(ch, sensitivity); }
    }

    /** old[32]@0, new[32]@32. */
    public static class SMsgAVIoctrlSetPasswdReq {
        public static byte[] parseContent(String oldPwd, String newPwd) {
            byte[] b = new byte[64];
            put(b, 0, oldPwd.getBytes(), 31);
            put(b, 32, newPwd.getBytes(), 31);
            return b;
        }
    }

    public static class SMsgAVIoctrlSetRecordReq {
        public static byte[] parseContent(int ch, int recordType) { return ints(ch, recordType, 0); }
    }

    public static class SMsgAVIoctrlSetStreamCtrlReq {
        public static byte[] parseContent(int ch, byte quality) { return chByte(ch, quality); }
    }

    public static class SMsgAVIoctrlSetVideoModeReq {
        public static byte[] parseContent(int ch, byte mode) { return chByte(ch, mode); }
    }

    /** ssid[32]@0, password[32]@32, mode@64, enctype@65. */
    public static class SMsgAVIoctrlSetWifiReq {
        public static byte[] parseContent(byte[] ssid, byte[] password, byte mode, byte enctype) {
            byte[] b = new byte[68];
            put(b, 0, ssid, 31);
            put(b, 32, password, 31);
            b[64] = mode;
            b[65] = enctype;
            return b;
        }
    }

    /** The 928/929 and 944/945 layout: size@0, valid@4, gmtDiff@8, name[256]@12. */
    public static class SMsgAVIoctrlTimeZone {
        public static byte[] parseContent() {
            byte[] b = new byte[268];
            put(b, 0, ints(268), 4);
            return b;
        }

        public static byte[] parseContent(int size, int valid, int gmtDiff, byte[] name) {
            byte[] b = new byte[268];
            put(b, 0, ints(size, valid, gmtDiff), 12);
            put(b, 12, name, 255);
            return b;
        }
    }

    /** 8 bytes: index (short)@0, channel (short)@2. */
    public static class SStreamDef {
        public short index;
        public short channel;

        public SStreamDef(byte[] b) {
            index = (short) ((b[0] & 0xff) | b[1] << 8);
            channel = (short) ((b[2] & 0xff) | b[3] << 8);
        }
    }

    /** 8 bytes, GMT: year (short)@0, month 1-12@2, day@3, weekday@4, hour@5, minute@6, second@7. */
    public static class STimeDay {
        final byte[] b = new byte[8];

        public STimeDay(byte[] data) {
            put(b, 0, data, 8);
        }

        public static byte[] parseContent(int year, int month, int day, int wday, int hour, int minute, int second) {
            return new byte[]{(byte) year, (byte) (year >> 8), (byte) month, (byte) day, (byte) wday, (byte) hour, (byte) minute, (byte) second};
        }

        static byte[] of(long millis) {
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            c.setTimeInMillis(millis);
            return parseContent(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.DAY_OF_WEEK), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
        }

        public byte[] toByteArray() {
            return b.clone();
        }

        public long getTimeInMillis() {
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            c.clear();
            c.set((b[0] & 0xff) | (b[1] & 0xff) << 8, b[2] - 1, b[3], b[5], b[6], b[7]);
            return c.getTimeInMillis();
        }

        public String getLocalTime() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(getTimeInMillis());
        }

        public String getLocalTime2() {
            return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(getTimeInMillis());
        }
    }

    /** 36 bytes in a 833 reply: ssid[32], mode, enctype, signal, status. */
    public static class SWifiAp {
        public byte[] ssid;
        public byte mode;
        public byte enctype;
        public byte signal;
        public byte status;

        public SWifiAp(byte[] ssid, byte mode, byte enctype, byte signal, byte status) {
            this.ssid = ssid;
            this.mode = mode;
            this.enctype = enctype;
            this.signal = signal;
            this.status = status;
        }

        public static int getTotalSize() {
            return 36;
        }
    }
}
