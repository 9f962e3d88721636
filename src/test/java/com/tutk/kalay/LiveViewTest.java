/*
 * Exercises the standard live view through Robolectric by saving a camera, opening its tile from
 * the main screen and acting on the viewer. The tests then check the simulated device's flags, the
 * files written under external storage and the device table. Most tests start with the local open
 * helper and, where a stream is needed, play(), which waits for a decoded frame before going on.
 * Storage is mounted before every test because snapshots and recordings are saved there.
 */
package com.tutk.kalay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.cloud.SpeechSynthesizer;
import com.technaxx.easyip.R;
import com.tutk.IOTC.Sim;
import com.tutk.IOTC.VideoMonitor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** Live view of a camera (J12), opened from its tile on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest extends AppFixture {
    /**
     * Set by the open helper; every other helper reads the activity through this field.
     */
    LiveViewNewActivity live;

    @Before
    public void setUp() {
        mountStorage();
    }

    /** Saves the camera, starts the main screen and opens the viewer its tile starts. */
    LiveViewNewActivity open(String pwd) {
        save("Garden", CAM, pwd, 0);
        // Overloads the inherited open(Class, Intent); it stores the activity in the field and
        // also returns it.
        return live = open(LiveViewNewActivity.class, tapTile(startMain(), 0));
    }

    void play() throws InterruptedException {
        live.findViewById(R.id.rl_online).performClick();
        // A video width above zero means a first frame has been decoded, so later steps can rely
        // on a running picture.
        await(() -> ((VideoMonitor) live.findViewById(R.id.mVideoMonitor)).getVideoWidth() > 0);
    }

    String status() {
        return text(live, R.id.btn_ConnectionStatus);
    }

    static File[] files(String dir) {
        // Returns an empty array when the folder is missing, so a length check gives 0 instead of
        // throwing.
        File[] f = new File(Environment.getExternalStorageDirectory(), dir + "/" + CAM + "/CH1").listFiles();
        return f == null ? new File[0] : f;
    }

    @Test
    public void watchesListensTalksSnapshotsRecordsAndSteers() throws Exception {
        open("Garden2024");
        assertEquals("Garden", text(live, R.id.tvTitle));
        play();
        Sim.Device cam = Sim.device(CAM);
        assertTrue(cam.showing.contains(0));
        assertEquals(View.GONE, live.findViewById(R.id.rl_online).getVisibility());
        // A late "connecting" from the SDK while session and channel are up keeps the picture.
        live.uiHandler.sendEmptyMessage(1);
        settle();
        assertEquals(View.GONE, live.findViewById(R.id.rl_online).getVisibility());

        click(live, R.id.btnSound);
        assertTrue(cam.listening);
        click(live, R.id.btnSpeaker);
        assertTrue(cam.talking);
        // Starting talk turns listening off, so the two cannot be on together.
        assertFalse(cam.listening);
        click(live, R.id.btnSpeaker);
        assertFalse(cam.talking);

        click(live, R.id.buttonSnapshot);
        assertEquals(1, files("Snapshot").length);
        // files() is called again for each check, so each check lists the folder afresh.
        assertTrue(files("Snapshot")[0].getName().endsWith(".png") && files("Snapshot")[0].length() > 0);

        click(live, R.id.buttonRecording);
        await(() -> cam.recording != null);
        // The recording bar becomes visible once the device reports a recording path.
        assertEquals(View.VISIBLE, live.findViewById(R.id.layoutRecording).getVisibility());
        String recording = cam.recording;
        await(() -> new File(recording).length() > 0);
        click(live, R.id.buttonRecording);
        await(() -> cam.recording == null);
        File mp4 = new File(Environment.getExternalStorageDirectory(), "Record/" + CAM + "/CH1").listFiles((d, n) -> n.endsWith(".mp4"))[0];
        assertTrue(mp4.length() > 0);

        click(live, R.id.btnMIN);
        // btnMIN sets quality 5 on channel 0, against 3 for the middle button in the fisheye test.
        assertEquals(5, cam.quality[0]);
        await(() -> cam.showing.contains(0));
        click(live, R.id.buttonVertical);
        assertEquals(1, cam.videoMode[0]);
        click(live, R.id.buttonHorizontal);
        // Vertical gives video mode 1 and horizontal gives 3 on channel 0.
        assertEquals(3, cam.videoMode[0]);

        click(live, R.id.btn_ptz);
        View menu = live.findViewById(R.id.dl_rmv);
        assertEquals(View.VISIBLE, menu.getVisibility());
        float w = menu.getWidth(), h = menu.getHeight();
        // A tap near the top centre (10% of the height) leaves PTZ value 1 on the device after
        // release.
        touch(menu, MotionEvent.ACTION_DOWN, w / 2, h * 0.1f);
        touch(menu, MotionEvent.ACTION_UP, w / 2, h * 0.1f);
        settle();
        assertEquals(1, cam.ptz);
        touch(menu, MotionEvent.ACTION_DOWN, w * 0.9f, h / 2);
        // Holding near the right edge and advancing the clock 600 ms yields 6; releasing then
        // sends 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        await(() -> cam.ptz == 6);
        touch(menu, MotionEvent.ACTION_UP, w * 0.9f, h / 2);
        settle();
        assertEquals(0, cam.ptz);

        click(live, R.id.bar_right_imgBtn);
        // getNextStartedActivity removes the intent it returns, so the next assertion sees only
        // the event list start.
        assertEquals(EditDeviceActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
        click(live, R.id.btn_eventlist);
        assertEquals(EventListActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void voiceCommandsSteerTheCamera() throws Exception {
        refuseLocation();
        open("Garden2024");
        play();
        live.findViewById(R.id.btnSpeaker).performLongClick();
        settle();
        assertEquals(View.VISIBLE, live.findViewById(R.id.layout_speech).getVisibility());
        // Writing this preferences key is how the test supplies a recognition result. The first
        // phrase leads to PTZ value 3, an echo in the speech text and a spoken reply; the second
        // closes the speech panel.
        live.getSharedPreferences(com.iflytek.cloud.SpeechRecognizer.PREFS, 0).edit()
                .putString(com.iflytek.cloud.SpeechRecognizer.KEY, "向左转").commit();
        settle();
        assertEquals(3, Sim.device(CAM).ptz);
        assertEquals("向左转", text(live, R.id.text_speech));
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
        click(live, R.id.tvTitle);
        answer("Porch");
        assertEquals("Porch", text(live, R.id.tvTitle));
        // The new name is written to the device table as well as shown in the title.
        assertEquals("Porch", query("SELECT dev_nickname FROM device"));
    }

    @Test
    public void weakPasswordIsChangedOnTheCamera() {
        // Set before opening so the device accepts the weak password that is saved for it.
        Sim.device(CAM).password = "12345678";
        open("12345678");
        click(live, R.id.rl_online);
        changeWeakPassword("12345678", "Safer2024x");
        assertEquals("Safer2024x", Sim.device(CAM).password);
        // The change must reach both the device and the stored view password before the status
        // reads connected.
        assertEquals("Safer2024x", query("SELECT view_pwd FROM device"));
        assertEquals(live.getString(R.string.connstus_connected), status());
    }

    @Test
    public void wrongPasswordOverlayTakesANewPassword() {
        open("wrong123");
        // The wrong-password status is already shown right after opening, before any tap on the
        // overlay.
        assertEquals(live.getString(R.string.connstus_wrong_password), status());
        click(live, R.id.rl_online);
        answer("Garden2024");
        assertEquals("Garden2024", query("SELECT view_pwd FROM device"));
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
        // After the connection is lost, channel 0 stops showing; the overlay tap reconnects only
        // once the device is set back online.
        assertFalse(Sim.device(CAM).showing.contains(0));
        Sim.device(CAM).online = true;
        click(live, R.id.rl_online);
        settle();
        assertEquals(live.getString(R.string.connstus_connected), status());
    }

    @Test
    public void recordingNeedsFreeSpaceAndAKnownCodec() throws Exception {
        open("Garden2024");
        play();
        Sim.device(CAM).codec = 77;
        click(live, R.id.buttonRecording);
        // Codec 77 is refused with the format toast before any storage check.
        assertEquals(live.getString(R.string.recording_tips_format), ShadowToast.getTextOfLatestToast());
        ShadowStatFs.reset();
        // The arguments are total, free and available block counts; with the shadow's 4096-byte
        // blocks, 1000 × 4096 = 4,096,000 bytes are available, and codec 78 then gets the size
        // toast.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1000, 1000);
        Sim.device(CAM).codec = 78;
        click(live, R.id.buttonRecording);
        assertEquals(live.getString(R.string.recording_tips_size), ShadowToast.getTextOfLatestToast());
        // The short wait and settle give any background start time to show up before checking that
        // no recording began.
        Thread.sleep(100);
        settle();
        assertNull(Sim.device(CAM).recording);
    }
}
