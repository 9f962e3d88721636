// Stand-in for com.push.googlefcm.PushRegistrar, the push-service client (not served): instead of
// calling the push server it keeps what it registered in the SharedPreferences file "push_registrar"
// (token, device uid -> token mappings, push interval per uid, last map sync), to be read back.
package com.push.googlefcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.TreeMap;

public class PushRegistrar {
    public static String token;
    public static boolean tokenReady;
    public static boolean startGoogle;

    static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences("push_registrar", Context.MODE_PRIVATE);
    }

    /** Registers this phone's token. */
    public static void register(Context c) {
        startGoogle = true;
        prefs(c).edit().putString("token", token).commit();
    }

    /** Maps a device uid to this phone, so the device's events are pushed here. */
    public static void register(Context c, String uid) {
        prefs(c).edit().putString("map:" + uid, token == null ? "" : token).commit();
    }

    public static void unregister(Context c, String uid) {
        removeMapping(c, uid);
    }

    public static void removeMapping(Context c, String uid) {
        prefs(c).edit().remove("map:" + uid).remove("interval:" + uid).commit();
    }

    /** Moves every mapping onto the current token. */
    public static void syncMaps(Context c) {
        SharedPreferences.Editor e = prefs(c).edit();
        for (String uid : mappings(c).keySet()) e.putString("map:" + uid, token);
        e.putString("synced", token).commit();
    }

    /** Sends the interval row the app saved for the uid (file "Interval"). */
    public static void updatePushInterval(Context c, String uid) {
        prefs(c).edit().putInt("interval:" + uid, c.getSharedPreferences("Interval", 0).getInt(uid, 0)).commit();
    }

    /** Read-back: the mapped uids and the token each is mapped to. */
    public static Map<String, String> mappings(Context c) {
        Map<String, String> m = new TreeMap<>();
        for (Map.Entry<String, ?> e : prefs(c).getAll().entrySet())
            if (e.getKey().startsWith("map:")) m.put(e.getKey().substring(4), (String) e.getValue());
        return m;
    }
}
