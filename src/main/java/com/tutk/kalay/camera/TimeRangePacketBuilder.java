/*
 * Fills a 24-byte packet with a channel, a data type and a begin and end time. Both times are read
 * from millisecond values in GMT and encoded through STimeDay.parseContent. The date fields are
 * also printed to standard output.
 */
package com.tutk.kalay.camera;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;

import java.util.Calendar;
import java.util.TimeZone;

public class TimeRangePacketBuilder {
    /**
     * One static buffer is reused, so every call overwrites and returns the same array that
     * earlier callers still hold.
     */
    static byte[] buffer = new byte[24];
    public static byte[] buildTimeRangePacket(int channel, int dataType, long begin, long end) {
        // Both calendars are read in GMT, so the encoded times do not depend on the phone's time
        // zone.
        Calendar csCal = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
        Calendar ceCal = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
        csCal.setTimeInMillis(begin);
        ceCal.setTimeInMillis(end);
        // The field numbers are the Calendar constants YEAR, MONTH, DAY_OF_MONTH, DAY_OF_WEEK,
        // HOUR_OF_DAY, MINUTE and SECOND.
        int year = csCal.get(1);
        int mon = csCal.get(2);
        int day = csCal.get(5);
        int wday = csCal.get(7);
        int hour = csCal.get(11);
        int min = csCal.get(12);
        int sec = csCal.get(13);
        // The printed month is zero-based, unlike the encoded one. For begin = 0 this prints
        // 1970/0/1 0:0:0.
        System.out.println("search from " + year + "/" + mon + "/" + day + " " + hour + ":" + min + ":" + sec);
        System.out.println("       to   " + ceCal.get(1) + "/" + ceCal.get(2) + "/" + ceCal.get(5) + " " + ceCal.get(11) + ":" + ceCal.get(12) + ":" + ceCal.get(13));
        System.arraycopy(Packet.intToByteArray_Little(channel), 0, buffer, 0, 4);
        System.arraycopy(Packet.intToByteArray_Little(dataType), 0, buffer, 4, 4);
        // Calendar months start at 0, hence mon + 1. Seconds are passed as 0, so 10:15:42 is
        // encoded as 10:15:00. For begin = 0 this gives 1970, month 1, day 1 and weekday 5, which
        // is Thursday in Calendar numbering.
        System.arraycopy(AVIOCTRLDEFs.STimeDay.parseContent(year, mon + 1, day, wday, hour, min, 0), 0, buffer, 8, 8);
        System.arraycopy(AVIOCTRLDEFs.STimeDay.parseContent(ceCal.get(1), ceCal.get(2) + 1, ceCal.get(5), ceCal.get(7), ceCal.get(11), ceCal.get(12), 0), 0, buffer, 16, 8);
        return buffer;
    }
}
