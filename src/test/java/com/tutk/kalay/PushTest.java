/*
 * Checks camera events as notifications, the push registration made when the main screen starts,
 * and each camera's push settings, against the test's PushServer. The server is started before
 * each test and stopped after it, and the Garden camera is saved first. start() builds the main
 * screen and keeps its controller in main, so tests can pass notification intents to the running
 * screen through newIntent or destroy it and start again. The tests wait for the server's recorded
 * commands, clients, maps and intervals, and compare them with shared preferences and the device
 * table.
 */
package com.tutk.kalay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.push.googlefcm.PushRegistrar;
import com.push.server.PushServer;
import com.technaxx.easyip.R;
import com.tutk.IOTC.Sim;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Camera events as notifications, the push registration at start and the push settings per camera. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppFixture {
    /**
     * A UID that is never saved as a camera, used as one removed from another phone.
     */
    static final String GHOST = "XXXX0000000000000099";
    ActivityController<NewMultiViewActivity> main;

    @Before
    public void setUp() throws Exception {
        PushServer.start();
        save("Garden", CAM, "Garden2024", 0);
    }

    @After
    public void tearDown() {
        PushServer.stop();
    }

    /**
     * Tests that wait for the push server's commands pass true, which grants READ_PHONE_STATE
     * before the main screen is built.
     */
    NewMultiViewActivity start(boolean phoneState) {
        if (phoneState) shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        main = Robolectric.buildActivity(NewMultiViewActivity.class).setup();
        settle();
        onTop(NewMultiViewActivity.class);
        return main.get();
    }

    List<Notification> notifications() {
        // Every notification the app has posted so far, as recorded by the shadow of the
        // NotificationManager.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Two cameras' events: two notifications, each tap opening its own camera's viewer. */
    @Test
    public void cameraEventsNotifyAndEachTapOpensItsOwnCamera() {
        save("Hall", FISH, "Fish2024eye", 3);
        start(false);
        List<Notification> posted = new ArrayList<>();
        // After each event only the notifications not seen before are added, so posted holds them
        // in event order, one per camera.
        for (String uid : new String[]{CAM, FISH}) {
            Sim.raiseEvent(uid, 0, 1);
            settle();
            List<Notification> now = new ArrayList<>(notifications());
            now.removeAll(posted);
            posted.addAll(now);
        }
        assertEquals(2, posted.size());
        assertEquals(app.getString(R.string.txt_command_motiondect),
                posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        String[][] opened = {{CAM, LiveViewNewActivity.class.getName(), "Garden2024"},
                {FISH, FisheyeLiveViewActivity.class.getName(), "Fish2024eye"}};
        for (int i = 0; i < 2; i++) {
            // newIntent delivers the notification's saved intent to the running main screen, as a
            // tap would.
            main.newIntent(shadowOf(posted.get(i).contentIntent).getSavedIntent());
            Intent viewer = shadowOf(main.get()).getNextStartedActivity();
            // The fisheye camera opens a different viewer from the plain camera, with its own UID
            // and password.
            assertEquals(opened[i][1], viewer.getComponent().getClassName());
            assertEquals(opened[i][0], viewer.getStringExtra("dev_uid"));
            assertEquals(opened[i][2], viewer.getStringExtra("view_pwd"));
        }
    }

    @Test
    public void noNotificationWhileTheCameraIsWatched() {
        start(false);
        InitCamActivity.cameraList.get(0).wifiEnabled = true; // set by the live view while it shows the camera
        onTop(LiveViewNewActivity.class);
        Sim.raiseEvent(CAM, 0, 1);
        settle();
        // Only the live view's flag is set here, and no notification may be posted for the watched
        // camera.
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void tapForAnUnknownCameraRemovesItsPushMapping() throws Exception {
        start(true);
        // A mapsync command means the client has registered, so the server holds a token for the
        // next line.
        await(() -> PushServer.commands.contains("mapsync"));
        String token = PushServer.clients.keySet().iterator().next();
        PushServer.maps.put(GHOST, new HashSet<>(Set.of(token))); // a camera removed elsewhere
        // An intent to the main screen naming the GHOST camera, which has no matching saved
        // device.
        main.newIntent(new Intent(app, NewMultiViewActivity.class).putExtra("dev_uid", GHOST).putExtra("event_type", "0"));
        // No viewer is started for a camera that is not in the list.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        await(() -> !PushServer.maps.containsKey(GHOST));
    }

    @Test
    public void tokenRegistersOnceAndSyncsTheMappingsAtEachStart() throws Exception {
        PushRegistrar.register(app, CAM); // what adding the camera left with the push client
        start(true);
        // Both preference flags are true only once registration and the mapping sync have
        // finished.
        await(() -> (Boolean) SharedPrefsUtils.getValue(app, "push_register_google", false)
                && (Boolean) SharedPrefsUtils.getValue(app, "push_syncmaps_google", false));
        // The first main screen is destroyed before the second start, as at a real restart.
        main.pause().stop().destroy();
        start(true);
        // A second start sends a second mapsync, while the client registration is sent only once.
        await(() -> Collections.frequency(PushServer.commands, "mapsync") == 2);
        assertEquals(1, Collections.frequency(PushServer.commands, "client"));
        String token = PushServer.clients.keySet().iterator().next();
        // The token is registered with the value stored under device_imei.
        assertEquals(SharedPrefsUtils.getValue(app, "device_imei", ""), PushServer.clients.get(token));
        assertTrue(PushServer.maps.get(CAM).contains(token));
    }

    static int notificationMode() {
        // The tests that use it have only the Garden row in the device table, so the query gives
        // that row's value.
        return Integer.parseInt(query("SELECT notification_mode FROM device"));
    }

    @Test
    public void intervalAndSwitchReachThePushServer() throws Exception {
        start(true);
        await(() -> PushServer.commands.contains("mapsync"));
        EditDeviceActivity settings = open(EditDeviceActivity.class, viewerIntent(InitCamActivity.deviceList.get(0)));
        SetPushIntervalActivity interval = follow(settings, R.id.layoutInterval, SetPushIntervalActivity.class);
        ((ListView) interval.findViewById(R.id.lvTimeZone)).performItemClick(null, 2, 2);
        assertEquals(2, app.getSharedPreferences("Interval", 0).getInt(CAM, 0));
        // Integer.valueOf(2).equals also copes with a null while the server has no interval for
        // CAM.
        await(() -> Integer.valueOf(2).equals(PushServer.intervals.get(CAM)));

        settings.findViewById(R.id.swNotificationMode).performClick(); // on -> off
        // Turning the switch off must send rm_mapping and write mode 0 to the table.
        await(() -> PushServer.commands.contains("rm_mapping") && notificationMode() == 0);
        assertEquals(View.GONE, settings.findViewById(R.id.layout_loading).getVisibility());
        settings.findViewById(R.id.swNotificationMode).performClick(); // off -> on
        // Turning it back on must map CAM on the server again and write mode 1.
        await(() -> PushServer.maps.containsKey(CAM) && notificationMode() == 1);
    }
}
