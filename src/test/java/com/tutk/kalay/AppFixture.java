package com.tutk.kalay;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioFormat;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.push.googlefcm.PushRegistrar;
import com.technaxx.easyip.R;
import com.tutk.IOTC.Sim;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the app tests share: a fresh simulated camera and fresh app statics for each test, saved
 * cameras, the main screen and the screens it starts, and waits on conditions rather than on time.
 */
public abstract class AppFixture {
    static final String CAM = "CAMA0000000000000001", BELL = "BELL0000000000000002", DVR = "DVRB0000000000000003",
            FISH = "FISH0000000000000004", LAN = "LANC0000000000000005";
    final Application app = RuntimeEnvironment.getApplication();
    /** The intent follow() built its screen from. */
    Intent last;

    /** Robolectric keeps the app's statics from test to test: back to their first values. */
    @Before
    public void resetApp() {
        Sim.reset();
        InitCamActivity.cameraList.clear();
        InitCamActivity.deviceList.clear();
        InitCamActivity.channelGroups.clear();
        InitCamActivity.resumeShowPending = InitCamActivity.callPending = false;
        InitCamActivity.reconnectEnabled = true;
        InitCamActivity.pushType = 0;
        NewMultiViewActivity.isActive = NewMultiViewActivity.openedFromEvent = NewMultiViewActivity.isCodecUnavailable = false;
        ChannelViewActivity.channelList.clear();
        SetWiFiActivity.scanResults.clear();
        EventListActivity.savedSearchRange = PlaybackActivity.playState = PlaybackNewActivity.playState = 0;
        DeviceInformationActivity.otaRunning = Logger.debugEnabled = false;
        PushRegistrar.token = null;
        PushRegistrar.tokenReady = PushRegistrar.startGoogle = false;
        // The host's AudioRecord reports a minimum buffer that only fits mono frames.
        AppUtils.channelConfig = AudioFormat.CHANNEL_IN_MONO;
    }

    /**
     * Runs the camera thread and the main looper in turn until neither has work due: each camera
     * callback has reached all its listeners before the screen handles what it posted.
     */
    static void settle() {
        ShadowLooper main = shadowOf(getMainLooper());
        for (Sim.idle(); !main.isIdle(); Sim.idle()) main.runOneTask();
    }

    /** Waits for work on other threads (video frames, recording, servers), settling meanwhile; fails after a minute. */
    static void await(BooleanSupplier done) throws InterruptedException {
        System.gc(); // a handler whose callback nothing holds loses its messages here, not by chance
        long end = System.currentTimeMillis() + 60000;
        for (settle(); !done.getAsBoolean(); settle()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static void save(String name, String uid, String pwd, int type) {
        new DatabaseManager(RuntimeEnvironment.getApplication()).insertDevice(name, uid, "", "", "admin", pwd, 3, 0, type, 0);
    }

    static NewMultiViewActivity startMain() {
        NewMultiViewActivity main = Robolectric.buildActivity(NewMultiViewActivity.class).setup().get();
        settle();
        return main;
    }

    static View tile(Activity main, int i) {
        return ((ViewGroup) main.findViewById(R.id.cam_list_ll)).getChildAt(i);
    }

    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Taps the picture of the main screen's tile and returns the screen it starts. */
    static Intent tapTile(Activity main, int i) {
        View image = tile(main, i).findViewById(R.id.item_image);
        touch(image, MotionEvent.ACTION_DOWN, 5, 5);
        touch(image, MotionEvent.ACTION_UP, 5, 5);
        settle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        while (intent.getComponent() == null) intent = shadowOf(main).getNextStartedActivity();
        return intent;
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        settle();
    }

    /** Types the text into the dialog on screen and taps its OK. */
    static void answer(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edtText)).setText(text);
        click(d, R.id.btnOK);
    }

    /** Takes the offer to change a weak password and changes it in the dialog that comes. */
    static void changeWeakPassword(String old, String pwd) {
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edtOldPassword)).setText(old);
        ((EditText) d.findViewById(R.id.edtNewPassword)).setText(pwd);
        ((EditText) d.findViewById(R.id.edtConfirmPassword)).setText(pwd);
        click(d, R.id.btnOK);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return a;
    }

    static Intent next(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps the view and builds the screen it starts, which must be a screen. */
    <T extends Activity> T follow(Activity from, int id, Class<T> screen) {
        from.findViewById(id).performClick();
        return open(screen, last = next(from, screen));
    }

    /** The extras a viewer sends to the screens it opens for its device (settings, events). */
    static Intent viewerIntent(DeviceInfo d) {
        Bundle b = new Bundle();
        b.putString("dev_uid", d.uid);
        b.putString("dev_uuid", d.uuid);
        b.putString("dev_nickname", d.nickname);
        b.putString("conn_status", d.status);
        b.putString("view_acc", d.viewAccount);
        b.putString("view_pwd", d.viewPassword);
        b.putInt("camera_channel", d.channelIndex);
        return new Intent().putExtras(b);
    }

    /** The ActivityManager reports the screen on top, as it does while the app runs. */
    static void onTop(Class<?> screen) {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, screen);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
    }

    /** A mounted card with room, and the permissions the viewers ask for. */
    static File mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        File root = Environment.getExternalStorageDirectory();
        ShadowStatFs.registerStats(root, 1 << 20, 1 << 19, 1 << 19);
        return root;
    }

    /** Talk asks for the microphone alone: location stays refused. */
    static void refuseLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The message of the dialog on screen, or null if none shows. */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? text(d, R.id.tvText) : null;
    }

    /** The first column of the first row the query finds, as text (null if none). */
    static String query(String sql, String... args) {
        try (Cursor c = new DatabaseManager(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    static int count(String sql, String... args) {
        return Integer.parseInt(query(sql, args));
    }
}
