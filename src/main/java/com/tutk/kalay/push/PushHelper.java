/*
 * Turns incoming camera push events into Android notifications and builds a lasting per-install
 * identifier. The three notify methods share one static list of seen timestamps to drop repeated
 * deliveries. Each builds a notification whose tap opens NewMultiViewActivity with the device uid
 * and event type. Each then checks InitCamActivity.cameraList and the top running task to decide
 * whether to post it with full defaults, post it with lights only, broadcast it instead, or stay
 * silent. getUdid stores its generated id through SettingsStore and reuses it while a stored value
 * exists. The two database lookups read only the first 16 rows of the device table and match uids
 * ignoring case.
 */
package com.tutk.kalay.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.technaxx.easyip.R;
import com.tutk.kalay.DatabaseManager;
import com.tutk.kalay.InitCamActivity;
import com.tutk.kalay.Logger;
import com.tutk.kalay.NewMultiViewActivity;
import com.tutk.kalay.camera.CameraDevice;
import com.tutk.kalay.util.SettingsStore;
import com.tutk.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class PushHelper {
    private static final String TAG = "b";
    /**
     * Holds the last identifier read or built by getUdid; each call overwrites it.
     */
    public static String udid;
    public static String[] serverUrls = new String[]{"https://push.iotcplatform.com:7380/tpns?", "http://push.notify.example:80/apns/apns.php?"};
    /**
     * Starts equal to the first entry of serverUrls.
     */
    public static String serverUrl = "https://push.iotcplatform.com:7380/tpns?";
    /**
     * Timestamps of pushes already handled, shared by notifyEvent, notifyPush and notifyWithSound,
     * so a timestamp seen by one of them counts as a repeat in the others. The capacity of 5 is
     * only an initial size; entries leave the list only when a timestamp repeats.
     */
    private static final ArrayList<Double> receivedTimestamps = new ArrayList(5);

    /**
     * Returns the stored identifier when SettingsStore already holds a non-empty "device_imei".
     * Otherwise it builds one from a serial part and a MAC-or-time part, stores it and returns it.
     */
    public static String getUdid(Context context) {
        WifiInfo info;
        udid = (String) SettingsStore.get(context, "device_imei", "");
        if (TextUtils.isEmpty(udid)) {
            String macAddress = null;
            int sum;
            String serial;
            String serialNumber;
            // From API 26, Build.getSerial needs READ_PHONE_STATE. Without that permission, or
            // when the call throws SecurityException, the serial is "unknown" and the random
            // branch below is used.
            if (Build.VERSION.SDK_INT >= 26) {
                if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                    try {
                        serial = Build.getSerial();
                    } catch (SecurityException e) {
                        serial = "unknown";
                    }
                } else {
                    serial = "unknown";
                }
            } else {
                serial = Build.SERIAL;
            }
            LogUtils.I(TAG, "serial_number = " + serial);
            if (TextUtils.isEmpty(serial) || "unknown".equals(serial)) {
                // No usable serial: build one from random digits, at least eight digits long
                sum = (int) ((Math.random() * 1.0d) + 1.0d);
                sum += (int) ((Math.random() * 10.0d) + 1.0d);
                sum += (int) ((Math.random() * 100.0d) + 1.0d);
                sum += (int) ((Math.random() * 1000.0d) + 1.0d);
                sum += (int) ((Math.random() * 10000.0d) + 1.0d);
                sum += (int) ((Math.random() * 100000.0d) + 1.0d);
                sum += (int) ((Math.random() * 1000000.0d) + 1.0d);
                sum += (int) ((Math.random() * 1.0E7d) + 1.0d);
                // Each term (int)(random·10^k + 1) lies in 1..10^k, and the first is always 1, so
                // the sum ranges from 8 to 11,111,111. Adding 10,000,000 to anything below
                // 10,000,000 gives 10,000,008 to 19,999,999, so the result always has exactly
                // eight digits for the four-character split below.
                if (sum < 10000000) {
                    sum += 10000000;
                }
                serialNumber = sum + "";
            } else {
                serialNumber = serial;
            }
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // When there is no WifiManager or no connection info, macAddress stays null and the
            // time fallback below applies.
            if (!(wifiManager == null || (info = wifiManager.getConnectionInfo()) == null)) {
                macAddress = info.getMacAddress();
            }
            if (TextUtils.isEmpty(macAddress)) {
                // The time string has five colons; removing them leaves 14 digits, enough for the
                // six-character split below.
                macAddress = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss").format(new Date(System.currentTimeMillis()));
            }
            // Splits the serial after its fourth character; a real serial shorter than four
            // characters throws StringIndexOutOfBoundsException, which this method does not catch.
            String[] strArr = new String[]{serialNumber.substring(0, 4), serialNumber.substring(4)};
            String compact = macAddress.replace(":", "");
            // A MAC such as a1:b2:c3:d4:e5:f6 becomes a1b2c3d4e5f6 and splits into a1b2c3 and
            // d4e5f6; the string needs at least six characters.
            String[] index = new String[]{compact.substring(0, 6), compact.substring(6)};
            // Interleaves the pieces after "AN": serial 12345678 with that MAC gives
            // ANa1b2c35678d4e5f61234.
            udid = "AN" + index[0] + strArr[1] + index[1] + strArr[0];
            // Storing it makes later calls return this same value instead of rebuilding from new
            // random digits or a new time.
            SettingsStore.put(context, "device_imei", udid);
        }
        Log.i(TAG, "getUDID udid = " + udid);
        return udid;
    }

    /**
     * Posts a notification for a camera event unless the timestamp is a repeat, or the matching
     * camera is live while LiveViewNewActivity is the top activity.
     */
    public static void notifyEvent(Context context, String uid, String content, String eventType, double timestamp) {
        // A first-seen timestamp is recorded and processed. A repeat goes to the else branch,
        // which removes it, so a third delivery of the same timestamp would be shown again.
        if (!receivedTimestamps.contains(Double.valueOf(timestamp))) {
            receivedTimestamps.add(Double.valueOf(timestamp));
            try {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The millisecond clock cut to int is both the notification id and the
                // PendingIntent request code. Each push therefore gets its own entry and its own
                // PendingIntent, so FLAG_UPDATE_CURRENT does not overwrite an earlier push's
                // extras. Two pushes in the same millisecond share an id, and the later one
                // replaces the earlier.
                int notificationId = (int) System.currentTimeMillis();
                Bundle bundle = new Bundle();
                bundle.putString("dev_uid", uid);
                bundle.putString("event_type", eventType);
                Intent intent = new Intent(context, NewMultiViewActivity.class);
                intent.putExtras(bundle);
                // Reuses the multi-view screen if it is already on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                Notification.Builder builder = new Notification.Builder(context);
                if (Build.VERSION.SDK_INT >= 26) {
                    // Creating a channel that already exists is
                    // allowed, so doing it on every call is harmless.
                    notificationManager.createNotificationChannel(new NotificationChannel("PUSH_NOTIFY_ID", "PUSH_NOTIFY_NAME", NotificationManager.IMPORTANCE_LOW));
                    builder.setChannelId("PUSH_NOTIFY_ID");
                }
                if (Build.VERSION.SDK_INT >= 21) {
                    builder.setColor(-14011064).setSmallIcon(R.drawable.ic_launcher_s)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
                } else {
                    builder.setSmallIcon(R.drawable.ic_launcher_s)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
                }
                builder.setContentIntent(contentIntent).setTicker(content).setAutoCancel(true)
                        .setContentTitle(context.getText(R.string.app_name)).setContentText(content)
                        .setFullScreenIntent(null, true);
                Notification builtNotification = builder.build();
                // DEFAULT_ALL turns on sound, vibration and lights. Below, DEFAULT_LIGHTS keeps
                // only the lights for a camera in live mode.
                builtNotification.defaults = Notification.DEFAULT_ALL;
                // Only the first camera whose uid matches, ignoring case, decides. Its wifiEnabled
                // flag is taken as the live state, and the method returns from inside the loop
                // either way.
                Iterator it = InitCamActivity.cameraList.iterator();
                boolean isInlive = false;
                while (it.hasNext()) {
                    CameraDevice camera = (CameraDevice) it.next();
                    Log.i(TAG, "uid = " + camera.uid + " camera.bIsInLive = " + camera.wifiEnabled);
                    if (camera.uid.equalsIgnoreCase(uid)) {
                        isInlive = camera.wifiEnabled;
                        if (camera.wifiEnabled) {
                            builtNotification.defaults = Notification.DEFAULT_LIGHTS;
                        }
                        // The notification is dropped only when that flag is set and the exact
                        // class LiveViewNewActivity is on top. Otherwise it is posted, with lights
                        // only if the flag is set.
                        Boolean mIsForeground = isActivityForeground(context, "com.tutk.kalay.LiveViewNewActivity");
                        Log.i(TAG, "mIsForeground = " + mIsForeground);
                        if (isInlive && mIsForeground.booleanValue()) {
                            return;
                        }
                        notificationManager.notify(notificationId, builtNotification);
                        return;
                    }
                }
                // With no matching camera, isInlive is still false here, so the notification is
                // posted with full defaults.
                Boolean mIsForeground2 = isActivityForeground(context, "com.tutk.kalay.LiveViewNewActivity");
                Log.i(TAG, "mIsForeground = " + mIsForeground2);
                if (isInlive && mIsForeground2.booleanValue()) {
                    return;
                }
                notificationManager.notify(notificationId, builtNotification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Same timestamp seen before: skip this push and forget the timestamp
            receivedTimestamps.remove(Double.valueOf(timestamp));
        }
    }

    /**
     * Reports whether any of the first 16 device rows, ordered by _id, has a dev_uid equal to uid
     * ignoring case; later rows are never checked. Only column 2 is read, so the other requested
     * columns do not affect the result.
     */
    public static boolean hasDevice(Context context, String uid) {
        SQLiteDatabase database = new DatabaseManager(context).getReadableDatabase();
        Cursor cursor = database.query("device", new String[]{"_id", "dev_nickname", "dev_uid", "dev_name", "dev_pwd", "view_acc", "view_pwd", "event_notification", "camera_channel", "snapshot", "ask_format_sdcard"}, null, null, null, null, "_id LIMIT 16");
        while (cursor.moveToNext()) {
            // A row with a null dev_uid throws NullPointerException from this call.
            if (cursor.getString(2).equalsIgnoreCase(uid)) {
                cursor.close();
                database.close();
                return true;
            }
        }
        cursor.close();
        database.close();
        return false;
    }

    /**
     * Returns only the language part of the default locale, for example "en" for English (United
     * States).
     */
    public static String getLanguage2() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Works like notifyEvent, but also passes the raw event string as "event". It suppresses
     * pushes for a live camera when any activity of this app is on top, not only one specific
     * screen.
     */
    public static void notifyPush(Context context, String uid, String content, String eventType, String ev, double timestamp) {
        if (!receivedTimestamps.contains(Double.valueOf(timestamp))) {
            receivedTimestamps.add(Double.valueOf(timestamp));
            try {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                int notificationId = (int) System.currentTimeMillis();
                Bundle bundle = new Bundle();
                bundle.putString("dev_uid", uid);
                bundle.putString("event_type", eventType);
                bundle.putString("event", ev);
                Intent intent = new Intent(context, NewMultiViewActivity.class);
                intent.putExtras(bundle);
                // Pops any activities above an existing multi-view screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                Notification.Builder builder = new Notification.Builder(context);
                if (Build.VERSION.SDK_INT >= 26) {
                    notificationManager.createNotificationChannel(new NotificationChannel("PUSH_NOTIFY_ID", "PUSH_NOTIFY_NAME", NotificationManager.IMPORTANCE_LOW));
                    builder.setChannelId("PUSH_NOTIFY_ID");
                }
                if (Build.VERSION.SDK_INT >= 21) {
                    builder.setColor(-14011064).setSmallIcon(R.drawable.ic_push_white_s).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_l));
                } else {
                    builder.setSmallIcon(R.drawable.ic_launcher_s).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_l));
                }
                builder.setContentIntent(contentIntent).setTicker(content).setAutoCancel(true).setContentTitle(context.getText(R.string.app_name)).setContentText(content).setFullScreenIntent(null, true);
                Notification n = builder.build();
                n.defaults = Notification.DEFAULT_ALL;
                int eventChannel = 0;
                // The first two characters of ev give a channel number: "03motion" yields 3. An ev
                // of two or fewer characters leaves 0. A non-numeric prefix throws
                // NumberFormatException, which the catch below swallows, so nothing is posted.
                if (!TextUtils.isEmpty(ev) && ev.length() > 2) {
                    eventChannel = Integer.valueOf(ev.substring(0, 2)).intValue();
                }
                boolean isInLive = false;
                Iterator it = InitCamActivity.cameraList.iterator();
                while (it.hasNext()) {
                    CameraDevice camera = (CameraDevice) it.next();
                    Logger.logDebug(TAG, "uid = " + camera.uid + " camera.bIsInLive = " + camera.wifiEnabled);
                    if (camera.uid.equalsIgnoreCase(uid)) {
                        isInLive = camera.wifiEnabled;
                        // Sound and vibration are dropped only when the camera's flag is set and
                        // its recordMode equals that channel. A live camera on another channel
                        // keeps full defaults, unless it is suppressed below because the app is in
                        // front.
                        if (camera.wifiEnabled && camera.recordMode == eventChannel) {
                            n.defaults = Notification.DEFAULT_LIGHTS;
                        }
                        // isAppForeground counts any activity of this package on top, so a live
                        // camera's push is dropped whenever the app itself is in front.
                        Boolean mIsForeground = isAppForeground(context);
                        Logger.logDebug(TAG, "mIsForeground = " + mIsForeground);
                        if (isInLive && mIsForeground.booleanValue()) {
                            return;
                        }
                        notificationManager.notify(notificationId, n);
                        return;
                    }
                }
                // An unmatched uid leaves isInLive false, so the notification is posted.
                Boolean mIsForeground2 = isAppForeground(context);
                Logger.logDebug(TAG, "mIsForeground = " + mIsForeground2);
                if (isInLive && mIsForeground2.booleanValue()) {
                    return;
                }
                notificationManager.notify(notificationId, n);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Same timestamp seen before: skip this push and forget the timestamp
            receivedTimestamps.remove(Double.valueOf(timestamp));
        }
    }

    /**
     * Compares the full class name of the top activity in the most recent task with className.
     * Only one task is requested. A null context or an empty name returns false without querying.
     */
    public static boolean isActivityForeground(Context context, String className) {
        boolean isForeground = false;
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> runningList = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        if (runningList != null && runningList.size() > 0) {
            // topActivity is used without a null check; a null value would throw
            // NullPointerException from getClassName.
            ComponentName cpn = runningList.get(0).topActivity;
            Log.i(TAG, "  className:" + className + "  ,isForeground = cpn.getClassName():" + cpn.getClassName());
            if (className.equals(cpn.getClassName())) {
                isForeground = true;
            }
        }
        return isForeground;
    }

    /**
     * Returns true only when the top activity of the most recent task belongs to this app's
     * package. A null context, no tasks, or an empty package name returns false.
     */
    public static boolean isAppForeground(Context context) {
        if (context == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> runningList = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        if (runningList == null || runningList.isEmpty()) {
            return false;
        }
        String packageName = runningList.get(0).topActivity.getPackageName();
        if (TextUtils.isEmpty(packageName) || !packageName.equals(context.getPackageName())) {
            return false;
        }
        return true;
    }

    /**
     * Unlike the other notify methods, picks a notification sound from the user's tone setting.
     * For event type "2000" it may send the push as a "pushReceiver" broadcast instead of posting
     * it.
     */
    public static void notifyWithSound(Context context, String uid, String content, String eventType, double timestamp) {
        String sound = "";
        if (!receivedTimestamps.contains(Double.valueOf(timestamp))) {
            receivedTimestamps.add(Double.valueOf(timestamp));
            try {
                // Reads the chosen tone file name; if this fails, sound stays "" and falls to the
                // default tone below.
                sound = context.getSharedPreferences("tone_shpreference", Context.MODE_PRIVATE).getString("sound", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                int notificationId = (int) System.currentTimeMillis();
                Bundle bundle = new Bundle();
                bundle.putString("dev_uid", uid);
                bundle.putString("event_type", eventType);
                Intent intent = new Intent(context, NewMultiViewActivity.class);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                Notification.Builder builder = new Notification.Builder(context);
                if (Build.VERSION.SDK_INT >= 26) {
                    notificationManager.createNotificationChannel(new NotificationChannel("PUSH_NOTIFY_ID", "PUSH_NOTIFY_NAME", NotificationManager.IMPORTANCE_LOW));
                    builder.setChannelId("PUSH_NOTIFY_ID");
                }
                if (Build.VERSION.SDK_INT >= 21) {
                    builder.setColor(-14011064).setSmallIcon(R.drawable.ic_launcher_s).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_l));
                } else {
                    builder.setSmallIcon(R.drawable.ic_launcher_s).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_l));
                }
                builder.setContentIntent(contentIntent).setTicker(content).setAutoCancel(true).setContentTitle(context.getText(R.string.app_name)).setContentText(content).setFullScreenIntent(null, true);
                Notification n = builder.build();
                // Maps the four known file names, ignoring case, to raw resource URIs of this
                // package. Any other value, including "", uses the same URI as dingling.mp3.
                if (sound.equalsIgnoreCase("dingling.mp3")) {
                    n.sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131492865");
                } else if (sound.equalsIgnoreCase("ring01.mp3")) {
                    n.sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131492866");
                } else if (sound.equalsIgnoreCase("ring02.mp3")) {
                    n.sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131492867");
                } else if (sound.equalsIgnoreCase("ring03.wav")) {
                    n.sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131492868");
                } else {
                    n.sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131492865");
                }
                Boolean isInLive = false;
                // Stops at the first camera whose uid matches ignoring case. isInLive becomes true
                // only if that camera's wifiEnabled flag is set, and stays false when no camera
                // matches.
                Iterator it = InitCamActivity.cameraList.iterator();
                while (it.hasNext()) {
                    CameraDevice camera = (CameraDevice) it.next();
                    Logger.logDebug(TAG, "uid = " + camera.uid + " camera.bIsInLive = " + camera.wifiEnabled);
                    if (camera.uid.equalsIgnoreCase(uid)) {
                        if (camera.wifiEnabled) {
                            isInLive = true;
                        }
                        break;
                    }
                }
                // The branches below work out as follows. For "2000", the push is broadcast unless
                // the app is in front and the camera is live, in which case nothing happens. For
                // any other event type, a live camera gets nothing; otherwise the notification is
                // posted, whether or not the app is in front.
                Boolean mIsForeground = Boolean.valueOf(isAppForeground(context));
                Logger.logDebug(TAG, "mIsForeground = " + mIsForeground);
                Log.d(TAG, "mIsForeground = " + mIsForeground + "  \uff0cdev_type:" + eventType + "  , isInlive:" + isInLive);
                // A null eventType throws here, and the catch below then drops the push.
                if (!mIsForeground.booleanValue() && eventType.equals("2000")) {
                    Logger.logDebug(TAG, "mIsForeground = " + mIsForeground + " et =2000");
                    // The broadcast reuses bundle, so it carries dev_uid and event_type besides
                    // the push_* keys. Receivers registered for the action "pushReceiver" get it
                    // instead of a system notification.
                    Intent intent2 = new Intent("pushReceiver");
                    bundle.putString("push_dev_uid", uid);
                    bundle.putString("push_dev_alert", content);
                    bundle.putString("push_event_type", eventType);
                    bundle.putString("push_sound", sound);
                    intent2.putExtras(bundle);
                    context.sendBroadcast(intent2);
                    return;
                }
                // A live camera blocks both the notification and, when the app is in front, the
                // "2000" broadcast.
                if (isInLive) {
                    Logger.logDebug(TAG, "isInlive = " + isInLive);
                    return;
                }
                // !isInLive always holds here because the branch above returned otherwise; only
                // foreground state and eventType decide.
                if (mIsForeground.booleanValue() && !isInLive && eventType.equals("2000")) {
                    Intent intent3 = new Intent("pushReceiver");
                    bundle.putString("push_dev_uid", uid);
                    bundle.putString("push_dev_alert", content);
                    bundle.putString("push_event_type", eventType);
                    bundle.putString("push_sound", sound);
                    intent3.putExtras(bundle);
                    context.sendBroadcast(intent3);
                    return;
                }
                notificationManager.notify(notificationId, n);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else {
            // Same timestamp seen before: skip this push and forget the timestamp
            receivedTimestamps.remove(Double.valueOf(timestamp));
        }
    }

    /**
     * Returns the integer in column 12, dev_type, of the first matching row among the first 16
     * device rows, matching dev_uid ignoring case. Returns 0 when no row matches. A null dev_uid
     * argument throws NullPointerException.
     */
    public static int getDeviceType(Context context, String dev_uid) {
        int notification_status = 0;
        SQLiteDatabase database = new DatabaseManager(context).getReadableDatabase();
        Cursor cursor = database.query("device", new String[]{"_id", "dev_nickname", "dev_uid", "dev_name", "dev_pwd", "view_acc", "view_pwd", "event_notification", "camera_channel", "snapshot", "ask_format_sdcard", "audioformat", "dev_type", "debug_mode", "notification_mode"}, null, null, null, null, "_id LIMIT 16");
        while (cursor.moveToNext()) {
            // Calling equalsIgnoreCase on the argument means a row whose dev_uid is null simply
            // does not match instead of throwing.
            if (dev_uid.equalsIgnoreCase(cursor.getString(2))) {
                notification_status = cursor.getInt(12);
                break;
            }
        }
        cursor.close();
        database.close();
        return notification_status;
    }
}
