/*
 * Drives the fisheye live view through Robolectric from start to finish. A saved camera's tile on
 * the main screen yields the intent that opens the activity. The tests then check the simulated
 * device state that the viewer's buttons change, and the preferences the dewarp view writes for
 * that camera. The first test keeps its activity controller so it can apply a landscape
 * configuration change to the same session later. The second test writes the preferences and sets
 * landscape before the activity exists.
 */
package com.tutk.kalay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.technaxx.easyip.R;
import com.tutk.IOTC.Sim;
import com.tutk.kalay.dewarp.DewarpView;
import com.tutk.module.kidewarp.KIDewarp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

/** Live view of a fisheye camera with dewarping (J13), opened from its tile on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FisheyeLiveViewTest extends AppFixture {
    /**
     * Kept as a field so the configuration change near the end of the first test reaches the same
     * activity instance that was set up.
     */
    ActivityController<FisheyeLiveViewActivity> controller;
    FisheyeLiveViewActivity live;

    /** A touch with one pointer per x, y pair. */
    static void pointers(View v, int action, float... xy) {
        // Down time and event time are both taken now, so each event looks like it happened at the
        // instant of its own gesture start.
        long t = SystemClock.uptimeMillis();
        // Integer division pairs the values, so four floats give two pointers and an odd trailing
        // value is dropped.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Ids follow argument position, so a finger keeps the same id across calls only while
            // it stays at the same place in the list.
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The remaining arguments are zero meta and button state, unit precision, and zero device,
        // edge flags, source and flags; the event goes synchronously through the view's touch
        // dispatch.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Looked up on each call, so after the configuration change it returns the view of the
     * recreated layout.
     */
    DewarpView dewarp() {
        return (DewarpView) live.findViewById(R.id.dewarpview);
    }

    @Test
    public void watchesDewarpsAndKeepsTheViewPerCamera() throws Exception {
        mountStorage();
        refuseLocation();
        save("Hall", FISH, "Fish2024eye", 3);
        // setup() runs the activity through create, start and resume with the intent from tile 0.
        controller = Robolectric.buildActivity(FisheyeLiveViewActivity.class, tapTile(startMain(), 0)).setup();
        live = controller.get();
        settle();
        // The host never creates a GL surface; stand in for the system telling the view it has one.
        dewarp().surfaceCreated(dewarp().getHolder());

        click(live, R.id.rl_online);
        Sim.Device cam = Sim.device(FISH);
        await(() -> live.findViewById(R.id.rl_online).getVisibility() == View.GONE);
        assertTrue(cam.showing.contains(0));
        // Reading the private field by reflection ties the assertion to the width of the frame
        // that reached the dewarp view.
        java.lang.reflect.Field frameWidth = DewarpView.class.getDeclaredField("bitmapWidth");
        frameWidth.setAccessible(true);
        assertEquals(320f, frameWidth.getFloat(dewarp()), 0f);
        // A late "connecting" from the SDK while session and channel are up keeps the picture.
        live.handler.sendEmptyMessage(1);
        settle();
        assertEquals(View.GONE, live.findViewById(R.id.rl_online).getVisibility());
        assertTrue(live.findViewById(R.id.btn_speaker).isEnabled());

        click(live, R.id.btn_sound);
        assertTrue(cam.listening);
        click(live, R.id.btn_speaker);
        assertTrue(cam.talking);
        click(live, R.id.btnMID);
        assertEquals(3, cam.quality[0]);
        // Lets delayed main-loop work of up to 500 ms run after the quality change, then waits for
        // channel 0 to show again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        await(() -> cam.showing.contains(0));
        assertTrue(cam.showing.contains(0));
        click(live, R.id.button_vertical);
        assertEquals(1, cam.videoMode[0]);
        click(live, R.id.button_recording);
        await(() -> cam.recording != null);
        String recording = cam.recording;
        await(() -> new File(recording).length() > 0);
        click(live, R.id.button_recording);
        await(() -> cam.recording == null);
        // listFiles returns null if the folder is missing and [0] throws if no .mp4 exists, so
        // either case fails the test.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Record/" + FISH + "/CH1").listFiles((d, n) -> n.endsWith(".mp4"))[0].length() > 0);

        assertEquals(KIDewarp.KIDewarpMode.KIDewarp_Sphere, dewarp().getmMode());
        click(live, R.id.btn_DewarpMode);
        assertEquals(KIDewarp.KIDewarpMode.KIDewarp_Pano, dewarp().getmMode());
        assertEquals(R.drawable.btn_dewarp_fisheye_pano,
                shadowOf(((ImageButton) live.findViewById(R.id.btn_DewarpMode)).getDrawable()).getCreatedFromResId());
        // A pinch: a second pointer at distance 100 from the first moves to distance 200, and the
        // factor 200 / 100 = 2 is what the saved scale is checked against.
        pointers(dewarp(), MotionEvent.ACTION_DOWN, 100, 100);
        pointers(dewarp(), MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        pointers(dewarp(), MotionEvent.ACTION_MOVE, 100, 100, 300, 100);
        pointers(dewarp(), MotionEvent.ACTION_UP, 100, 100);
        // The system destroys the surface when the view goes; the view then saves its state.
        dewarp().surfaceDestroyed(dewarp().getHolder());
        // The file name includes the camera id, so each camera keeps its own mode, stored as an
        // ordinal, and its scale.
        SharedPreferences saved = live.getSharedPreferences("dewarp" + FISH, 0);
        assertEquals(KIDewarp.KIDewarpMode.KIDewarp_Pano.ordinal(), saved.getInt("mode_int", -1));
        assertEquals(2f, saved.getFloat("scale_float", 0), 0.01f);

        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(live.getResources().getConfiguration()));
        settle();
        // After rotation the mode is still Pano. A further speaker click turns talking off, which
        // shows the talk state lasted through the change.
        assertEquals(KIDewarp.KIDewarpMode.KIDewarp_Pano, dewarp().getmMode());
        click(live, R.id.btn_speaker);
        assertFalse(cam.talking);
    }

    @Test
    public void opensInLandscape() {
        save("Hall", FISH, "Fish2024eye", 3);
        Intent intent = tapTile(startMain(), 0);
        // Written after the tile tap but before the activity opens, so the saved Pano mode already
        // exists at the first layout.
        RuntimeEnvironment.getApplication().getSharedPreferences("dewarp" + FISH, 0).edit()
                .putInt("mode_int", KIDewarp.KIDewarpMode.KIDewarp_Pano.ordinal()).commit();
        // Set before opening so the activity's very first configuration is landscape.
        RuntimeEnvironment.setQualifiers("+land");
        live = open(FisheyeLiveViewActivity.class, intent);
        assertEquals("Hall", text(live, R.id.tvTitle));
        assertEquals(View.VISIBLE, live.findViewById(R.id.btn_DewarpMode).getVisibility());
        // The first layout keeps the view's defaults, as in portrait.
        assertEquals(KIDewarp.KIDewarpMode.KIDewarp_Sphere, dewarp().getmMode());
    }
}
