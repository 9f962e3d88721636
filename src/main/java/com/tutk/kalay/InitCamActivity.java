package com.tutk.kalay;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.technaxx.easyip.R;
import com.tutk.kalay.camera.CameraDevice;
import com.tutk.kalay.dialog.LoadingDialog;
import com.tutk.kalay.http.HttpClient;
import com.tutk.kalay.util.MessageHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the main screen: keeps the shared device, camera and channel lists, loads them from the
 * database, connects the cameras and turns their replies into the hooks below.
 */
public class InitCamActivity extends Activity {
    // Index i of cameraList and deviceList is the same device.
    public static List<CameraDevice> cameraList = new ArrayList<>();
    public static List<DeviceInfo> deviceList = new ArrayList<>();
    /**
     * Only type 2 devices get a group, named by their uid, with channels in channel_index order.
     */
    public static List<ChannelGroup> channelGroups = new ArrayList<>();

    public static boolean resumeShowPending = false;
    public static boolean reconnectEnabled = true;
    public static boolean callPending = false;
    public static int pushType = 0;

    // MessageHandler keeps its callback weakly, so the callback is held here.
    private final InitCamMessageHandler messageCallback = new InitCamMessageHandler(this);
    Handler handler = new MessageHandler<>(messageCallback);
    private final InitCamIOTCListener iotcListener = new InitCamIOTCListener(this);
    private final InitCamReconnectTask reconnectTask = new InitCamReconnectTask(this);
    LoadingDialog loadingDialog;

    /** Event type 1 is motion (or a ring), 0 full-time recording. */
    public static String getEventTypeText(Context context, int eventType, boolean unused) {
        return context.getString(eventType == 1 ? R.string.txt_command_motiondect : R.string.txt_event_fulltime);
    }

    /**
     * Lets subclasses register the same listener on cameras they handle.
     */
    protected InitCamIOTCListener getIOTCListener() {
        return iotcListener;
    }

    /** Loads the saved devices and their channels into the lists and connects every camera. */
    protected void initCameras() {
        // All three lists are cleared together so cameraList and deviceList stay paired by index.
        cameraList.clear();
        deviceList.clear();
        channelGroups.clear();
        // Rows come ordered by _id, so the lists keep the same order on every load.
        SQLiteDatabase db = new DatabaseManager(this).getReadableDatabase();
        Cursor c = db.query("device", new String[]{"_id", "dev_nickname", "dev_uid", "view_acc", "view_pwd",
                "event_notification", "camera_channel", "audioformat", "dev_type", "debug_mode",
                "notification_mode", "ota"}, null, null, null, null, "_id");
        while (c.moveToNext()) {
            String uid = c.getString(2);
            // Column indexes follow the projection: 1 nickname, 2 uid, 3 account, 4 password.
            CameraDevice device = new CameraDevice(c.getString(1), uid, c.getString(3), c.getString(4));
            device.avIndex = 1;
            // Columns 5 to 11 go in projection order, from event_notification to ota.
            deviceList.add(new DeviceInfo(c.getLong(0), device.getUuid(), c.getString(1), uid, c.getString(3),
                    c.getString(4), "", c.getInt(5), c.getInt(6), null, c.getInt(7), c.getInt(8), c.getInt(9),
                    c.getInt(10), c.getInt(11)));
            cameraList.add(device);
            // Column 8 is dev_type.
            if (c.getInt(8) == 2) {
                ChannelGroup group = new ChannelGroup(uid);
                // channel_monitor becomes the ChannelInfo view index.
                Cursor ch = db.query("channel", new String[]{"_id", "channel_name", "channel_index", "channel_monitor"},
                        "dev_uid = ?", new String[]{uid}, null, null, "channel_index");
                while (ch.moveToNext()) {
                    group.channels.add(new ChannelInfo(ch.getLong(0), uid, ch.getString(1), ch.getInt(2), ch.getInt(3)));
                }
                // Each device's channel cursor is closed before the next row.
                ch.close();
                channelGroups.add(group);
            }
        }
        c.close();
        // Closed only after every channel query, since those use the same database.
        db.close();
        // Connecting starts only after both lists are complete.
        connectCameras();
    }

    /** Connects each camera whose session is down: all of them at the start, and again on resume. */
    void connectCameras() {
        // Relies on cameraList and deviceList having the same size and order.
        for (int i = 0; i < cameraList.size(); i++) {
            CameraDevice device = cameraList.get(i);
            DeviceInfo info = deviceList.get(i);
            // Live sessions are left alone, so repeated calls do not reconnect them.
            if (!device.TK_isSessionConnected()) {
                device.TK_registerIOTCListener(iotcListener);
                device.TK_connect(info.uid, info.viewAccount, info.viewPassword);
                device.TK_start(0);
            }
        }
    }

    /**
     * A viewer closes its camera's session when it leaves, which can be after this screen is back,
     * and a camera added since is not yet connected: they are connected now and every few seconds.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs once now; onPause removes the task from handler to stop its repeats.
        reconnectTask.run();
    }

    /** A screen over this one (a viewer, the Wi-Fi step) has the cameras meanwhile. */
    @Override
    protected void onPause() {
        // Removed before super.onPause.
        handler.removeCallbacks(reconnectTask);
        super.onPause();
    }

    /** Push registration, once the phone-state permission is settled. */
    protected void proceedAfterPermissions() {
        HttpClient.getInstance(this).setListener(new InitCamPushCallback(this));
        new FcmTokenThread(this).start();
    }

    @Override
    protected void onDestroy() {
        // Runs synchronously, before super.onDestroy.
        new InitCamDismissTask(this).run();
        super.onDestroy();
    }

    /**
     * The hooks below do nothing here; subclasses override the ones they need.
     */
    protected void onConnecting(boolean flag) {
    }

    protected void onConnected(boolean flag, String uid) {
    }

    protected void onDisconnected(boolean flag) {
    }

    protected void onUnknownDevice(boolean flag) {
    }

    protected void onWrongPassword(boolean flag) {
    }

    protected void onTimeout(boolean flag) {
    }

    protected void onConnectFailed(boolean flag) {
    }

    protected void onSetPasswordResponse(CameraDevice device, DeviceInfo info, byte[] data) {
    }

    protected void onDeviceInfoResponse(CameraDevice device, DeviceInfo info, byte[] data) {
    }

    protected void onFormatStorageResponse(byte[] data) {
    }
}
