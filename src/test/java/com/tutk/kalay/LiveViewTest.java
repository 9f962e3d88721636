package com.tutk.kalay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioFormat;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.cloud.SpeechSynthesizer;
import com.technaxx.easyip.R;
import com.tutk.IOTC.Sim;
import com.tutk.IOTC.VideoMonitor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Live view of a camera (J12), opened from its tile on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {
    static final String CAM = "CAMA0000000000000001";
    LiveViewNewActivity live;

    @Before
    public void setUp() {
        Sim.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // The host's AudioRecord reports a minimum buffer that only fits mono frames.
        AppUtils.channelConfig = AudioFormat.CHANNEL_IN_MONO;
    }

    /** Lets the camera and the screen answer each other twice (a reply may ask again). */
    static void settle() {
        for (int i = 0; i < 2; i++) {
            Sim.idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for work the screen hands to its own threads (recording, delayed PTZ, stream restart). */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            settle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Saves the camera, starts the main screen and opens the viewer its tile starts. */
    LiveViewNewActivity open(String pwd) {
        new DatabaseManager(RuntimeEnvironment.getApplication()).insertDevice("Garden", CAM, "", "", "admin", pwd, 3, 0, 0, 0);
        NewMultiViewActivity main = Robolectric.buildActivity(NewMultiViewActivity.class).setup().get();
        settle();
        View image = main.findViewById(R.id.item_image);
        touch(image, MotionEvent.ACTION_DOWN, 5, 5);
        touch(image, MotionEvent.ACTION_UP, 5, 5);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        live = Robolectric.buildActivity(LiveViewNewActivity.class, intent).setup().get();
        settle();
        return live;
    }

    void play() throws InterruptedException {
        live.findViewById(R.id.rl_online).performClick();
        await(() -> ((VideoMonitor) live.findViewById(R.id.mVideoMonitor)).getVideoWidth() > 0);
    }

    void click(int id) {
        live.findViewById(id).performClick();
        settle();
    }

    String status() {
        return ((Button) live.findViewById(R.id.btn_ConnectionStatus)).getText().toString();
    }

    static File[] files(String dir) {
        File[] f = new File(Environment.getExternalStorageDirectory(), dir + "/" + CAM + "/CH1").listFiles();
        return f == null ? new File[0] : f;
    }

    @Test
    public void watchesListensTalksSnapshotsRecordsAndSteers() throws Exception {
        open("Garden2024");
        assertEquals("Garden", ((TextView) live.findViewById(R.id.tvTitle)).getText().toString());
        play();
        Sim.Device cam = Sim.device(CAM);
        assertTrue(cam.showing.contains(0));
        assertEquals(View.GONE, live.findViewById(R.id.rl_online).getVisibility());

        click(R.id.btnSound);
        assertTrue(cam.listening);
        click(R.id.btnSpeaker);
        assertTrue(cam.talking);
        assertFalse(cam.listening);
        click(R.id.btnSpeaker);
        assertFalse(cam.talking);

        click(R.id.buttonSnapshot);
        assertEquals(1, files("Snapshot").length);
        assertTrue(files("Snapshot")[0].getName().endsWith(".png") && files("Snapshot")[0].length() > 0);

        click(R.id.buttonRecording);
        await(() -> cam.recording != null);
        assertEquals(View.VISIBLE, live.findViewById(R.id.layoutRecording).getVisibility());
        Thread.sleep(450);
        click(R.id.buttonRecording);
        await(() -> cam.recording == null);
        File mp4 = new File(Environment.getExternalStorageDirectory(), "Record/" + CAM + "/CH1").listFiles((d, n) -> n.endsWith(".mp4"))[0];
        assertTrue(mp4.length() > 0);

        click(R.id.btnMIN);
        assertEquals(5, cam.quality[0]);
        await(() -> cam.showing.contains(0));
        click(R.id.buttonVertical);
        assertEquals(1, cam.videoMode[0]);
        click(R.id.buttonHorizontal);
        assertEquals(3, cam.videoMode[0]);

        click(R.id.btn_ptz);
        View menu = live.findViewById(R.id.dl_rmv);
        assertEquals(View.VISIBLE, menu.getVisibility());
        float w = menu.getWidth(), h = menu.getHeight();
        touch(menu, MotionEvent.ACTION_DOWN, w / 2, h * 0.1f);
        touch(menu, MotionEvent.ACTION_UP, w / 2, h * 0.1f);
        settle();
        assertEquals(1, cam.ptz);
        touch(menu, MotionEvent.ACTION_DOWN, w * 0.9f, h / 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        await(() -> cam.ptz == 6);
        touch(menu, MotionEvent.ACTION_UP, w * 0.9f, h / 2);
        settle();
        assertEquals(0, cam.ptz);

        click(R.id.bar_right_imgBtn);
        assertEquals(EditDeviceActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
        click(R.id.btn_eventlist);
        assertEquals(EventListActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void voiceCommandsSteerTheCamera() throws Exception {
        open("Garden2024");
        play();
        live.findViewById(R.id.btnSpeaker).performLongClick();
        settle();
        assertEquals(View.VISIBLE, live.findViewById(R.id.layout_speech).getVisibility());
        live.getSharedPreferences(com.iflytek.cloud.SpeechRecognizer.PREFS, 0).edit()
                .putString(com.iflytek.cloud.SpeechRecognizer.KEY, "向左转").commit();
        settle();
        assertEquals(3, Sim.device(CAM).ptz);
        assertEquals("向左转", ((TextView) live.findViewById(R.id.text_speech)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("好的", SpeechSynthesizer.createSynthesizer(live, null).getLastText());
        live.getSharedPreferences(com.iflytek.cloud.SpeechRecognizer.PREFS, 0).edit()
                .putString(com.iflytek.cloud.SpeechRecognizer.KEY, "退出").commit();
        settle();
        assertEquals(View.GONE, live.findViewById(R.id.layout_speech).getVisibility());
    }

    @Test
    public void titleRenamesTheCamera() {
        open("Garden2024");
        click(R.id.tvTitle);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtText)).setText("Porch");
        dialog.findViewById(R.id.btnOK).performClick();
        assertEquals("Porch", ((TextView) live.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Porch", dbValue("dev_nickname"));
    }

    String dbValue(String column) {
        Cursor c = new DatabaseManager(live).getReadableDatabase().rawQuery("SELECT " + column + " FROM device", null);
        c.moveToFirst();
        String v = c.getString(0);
        c.close();
        return v;
    }

    @Test
    public void weakPasswordIsChangedOnTheCamera() {
        Sim.device(CAM).password = "12345678";
        open("12345678");
        click(R.id.rl_online);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        Dialog change = ShadowDialog.getLatestDialog();
        ((EditText) change.findViewById(R.id.edtOldPassword)).setText("12345678");
        ((EditText) change.findViewById(R.id.edtNewPassword)).setText("Safer2024x");
        ((EditText) change.findViewById(R.id.edtConfirmPassword)).setText("Safer2024x");
        change.findViewById(R.id.btnOK).performClick();
        settle();
        assertEquals("Safer2024x", Sim.device(CAM).password);
        assertEquals("Safer2024x", dbValue("view_pwd"));
        assertEquals(live.getString(R.string.connstus_connected), status());
    }

    @Test
    public void wrongPasswordOverlayTakesANewPassword() {
        open("wrong123");
        assertEquals(live.getString(R.string.connstus_wrong_password), status());
        click(R.id.rl_online);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtText)).setText("Garden2024");
        dialog.findViewById(R.id.btnOK).performClick();
        settle();
        assertEquals("Garden2024", dbValue("view_pwd"));
        assertEquals(live.getString(R.string.connstus_connected), status());
    }

    @Test
    public void lostConnectionShowsTheOfflineOverlayAndReconnects() throws Exception {
        open("Garden2024");
        play();
        Sim.lose(CAM);
        settle();
        assertEquals(live.getString(R.string.connstus_disconnect), status());
        assertEquals(View.VISIBLE, live.findViewById(R.id.rl_online).getVisibility());
        assertFalse(Sim.device(CAM).showing.contains(0));
        Sim.device(CAM).online = true;
        click(R.id.rl_online);
        settle();
        assertEquals(live.getString(R.string.connstus_connected), status());
    }

    @Test
    public void recordingNeedsFreeSpaceAndAKnownCodec() throws Exception {
        open("Garden2024");
        play();
        Sim.device(CAM).codec = 77;
        click(R.id.buttonRecording);
        assertEquals(live.getString(R.string.recording_tips_format), ShadowToast.getTextOfLatestToast());
        ShadowStatFs.reset();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1000, 1000);
        Sim.device(CAM).codec = 78;
        click(R.id.buttonRecording);
        assertEquals(live.getString(R.string.recording_tips_size), ShadowToast.getTextOfLatestToast());
        Thread.sleep(100);
        settle();
        assertNull(Sim.device(CAM).recording);
    }
}
