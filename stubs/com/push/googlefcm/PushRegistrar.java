// Stand-in for com.push.googlefcm.PushRegistrar, the push-service client (not served). It keeps the
// uids this phone has mapped in the SharedPreferences file "push_registrar" and, once it has the push
// token, sends each request to the push server through the app's http/HttpClient. The server address
// is the system property "push.server", by default the one push/PushHelper names. The request index
// told to HttpClient's listener: 0 phone registration, 1 mapping, 2 mapping removed, 3 map sync, 4 interval.
package com.push.googlefcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.tutk.kalay.http.HttpClient;
import com.tutk.kalay.push.PushHelper;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Response;

public class PushRegistrar {
    public static String token;
    public static boolean tokenReady;
    public static boolean startGoogle;

    static final HttpClient.HttpCallback ANSWER = new HttpClient.HttpCallback() {
        public void onResponse(Response r) {
            Log.i("PushRegistrar", r.request().url().queryParameter("cmd") + " -> " + r.code());
            r.close();
        }

        public void onFailure(IOException e) {
            Log.w("PushRegistrar", "push server unreachable", e);
        }
    };

    static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences("push_registrar", Context.MODE_PRIVATE);
    }

    /** Sends one request for this phone's token; without a token there is nothing to send yet. */
    static void send(Context c, int index, String query) {
        if (!tokenReady) return;
        String url = System.getProperty("push.server", PushHelper.serverUrl) + query + "&token=" + token
                + "&appid=" + c.getPackageName();
        HttpClient.getInstance(c).getWithIndex(url, index, ANSWER);
    }

    /** Registers this phone's token with the push server. */
    public static void register(Context c) {
        startGoogle = true;
        prefs(c).edit().putString("token", token).commit();
        send(c, 0, "cmd=client&os=android&udid=" + PushHelper.getUdid(c));
    }

    /** Maps a device uid to this phone, so the device's events are pushed here. */
    public static void register(Context c, String uid) {
        prefs(c).edit().putString("map:" + uid, token == null ? "" : token).commit();
        send(c, 1, "cmd=mapping&uid=" + uid);
    }

    public static void unregister(Context c, String uid) {
        removeMapping(c, uid);
    }

    public static void removeMapping(Context c, String uid) {
        prefs(c).edit().remove("map:" + uid).remove("interval:" + uid).commit();
        send(c, 2, "cmd=rm_mapping&uid=" + uid);
    }

    /** Sends the whole list of mapped uids for the current token. */
    public static void syncMaps(Context c) {
        SharedPreferences.Editor e = prefs(c).edit();
        for (String uid : mappings(c).keySet()) e.putString("map:" + uid, token);
        e.putString("synced", token).commit();
        send(c, 3, "cmd=mapsync&map=" + String.join(",", mappings(c).keySet()));
    }

    /** Sends the interval row the app saved for the uid (file "Interval"). */
    public static void updatePushInterval(Context c, String uid) {
        int row = c.getSharedPreferences("Interval", 0).getInt(uid, 0);
        prefs(c).edit().putInt("interval:" + uid, row).commit();
        send(c, 4, "cmd=interval&uid=" + uid + "&interval=" + row);
    }

    /** Read-back: the mapped uids and the token each is mapped to. */
    public static Map<String, String> mappings(Context c) {
        Map<String, String> m = new TreeMap<>();
        for (Map.Entry<String, ?> e : prefs(c).getAll().entrySet())
            if (e.getKey().startsWith("map:")) m.put(e.getKey().substring(4), (String) e.getValue());
        return m;
    }
}
