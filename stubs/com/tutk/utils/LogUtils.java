// Stand-in for the camera SDK's logging helper com.tutk.utils.LogUtils: writes to android.util.Log;
// info lines only while debug mode is on, errors always.
package com.tutk.utils;

import android.util.Log;

public class LogUtils {
    private static boolean debug;

    public static void setDebugMode(boolean on) {
        debug = on;
    }

    public static void I(String tag, String msg) {
        if (debug) Log.i(tag, msg);
    }

    public static void E(String tag, String msg) {
        Log.e(tag, msg);
    }
}
