/*
 * Covers the settings screens reached from EditDeviceActivity for the single camera stored in
 * setUp, against the simulated camera. Each test opens settings and follows a row into a child
 * activity. After acting there, it checks that the change reached the simulated device, the
 * database, and the text shown once the child's result is handed back through returnResult.
 * Request timeouts and restart waits are driven by advancing the main looper rather than by real
 * time.
 */
package com.tutk.kalay;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.technaxx.easyip.R;
import com.tutk.IOTC.Sim;
import com.tutk.kalay.camera.CameraDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.TimeZone;

/** A camera's settings, opened from its live view's settings button, against the simulated camera. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppFixture {
    /**
     * Filled in setUp. cam and dev are the first entries of the static lists, which hold only the
     * camera stored there.
     */
    NewMultiViewActivity main;
    CameraDevice cam;
    DeviceInfo dev;
    EditDeviceActivity edit;

    @Before
    public void setUp() {
        // The camera's password Garden2024 is what the password tests expect as the old one.
        new DatabaseManager(app).insertDevice("Garden", CAM, "", "", "admin", "Garden2024", 3, 0, 0, 1);
        main = startMain();
        cam = InitCamActivity.cameraList.get(0);
        dev = InitCamActivity.deviceList.get(0);
    }

    void openSettings() {
        // Settings open with the same intent that dev's viewer gets from viewerIntent.
        edit = open(EditDeviceActivity.class, viewerIntent(dev));
    }

    /** Hands the finished child's result back to the screen that started it. */
    void returnResult(Activity from, Activity child) {
        assertTrue(child.isFinishing());
        // The child's result code and intent are delivered to from as if it had returned normally.
        // settle then runs whatever that result sets off.
        shadowOf(from).receiveResult(last, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    static void clickRow(ListView list, int pos) {
        // performItemClick needs a row view. getView(pos, null, list) builds a fresh one, so a row
        // can be clicked whether or not it has been laid out.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        settle();
    }

    static void submit(SecurityPasswordActivity a, String old, String pwd, String confirm) {
        a.oldPwdEdit.setText(old);
        a.newPwdEdit.setText(pwd);
        a.confirmPwdEdit.setText(confirm);
        click(a, R.id.bar_right_imgBtn);
    }

    @Test
    public void settingsShowTheCamerasStateAndBackReportsNoPasswordChange() {
        // The camera's recordMode 2 appears as entry 1 of recording_mode_cam. The stored interval
        // 1 appears as entry 1 of push_interval.
        Sim.device(CAM).recordMode = 2;
        main.getSharedPreferences("Interval", 0).edit().putInt(CAM, 1).commit();
        openSettings();
        assertEquals(edit.getResources().getStringArray(R.array.recording_mode_cam)[1], text(edit, R.id.tvRecording));
        assertEquals("GMT+01:00", text(edit, R.id.nowTimeZones));
        assertEquals(edit.getResources().getStringArray(R.array.push_interval)[1], text(edit, R.id.nowInterval));
        edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
        // getBooleanExtra defaults to true here, so the check passes only if PWDChange is present
        // and false.
        assertFalse(shadowOf(edit).getResultIntent().getBooleanExtra("PWDChange", true));
    }

    @Test
    public void passwordChangeReachesCameraDatabaseAndReconnect() {
        openSettings();
        SecurityPasswordActivity pwd = follow(edit, R.id.layoutPwd, SecurityPasswordActivity.class);
        submit(pwd, "Garden2024", "Lawn2025x", "Lawn2025x");
        assertEquals(pwd.getString(R.string.txt_Change_Password_Success), dialogText());
        assertEquals("Lawn2025x", Sim.device(CAM).password);
        assertEquals("Lawn2025x", query("SELECT view_pwd FROM device"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSingle).performClick();
        // Once the result is back, channel 0 must be connected again with the new password. Back
        // then reports result code 5 with PWDChange true.
        returnResult(edit, pwd);
        settle();
        assertTrue(cam.TK_isChannelConnected(0));
        edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(5, shadowOf(edit).getResultCode());
        assertTrue(shadowOf(edit).getResultIntent().getBooleanExtra("PWDChange", false));
    }

    @Test
    public void passwordRulesEachGiveTheirMessage() {
        openSettings();
        SecurityPasswordActivity pwd = follow(edit, R.id.layoutPwd, SecurityPasswordActivity.class);
        // Each row holds the old password, the new one, the confirmation, and the name of the
        // expected string. Row four differs only in the case of the confirmation and is still a
        // mismatch. The last three rows use a password with no digits or capitals, a six-character
        // one and a nineteen-character one, and all give txt_Change_Password.
        String[][] cases = {{"Garden2024", "", "", "tips_all_field_can_not_empty"},
                {"Garden2023", "Lawn2025x", "Lawn2025x", "tips_old_password_is_wrong"},
                {"garden2024", "Lawn2025x", "Lawn2025y", "tips_new_passwords_do_not_match"},
                {"Garden2024", "Lawn2025x", "lawn2025x", "tips_new_passwords_do_not_match"},
                {"Garden2024", "Garden2024", "Garden2024", "tips_old_password_is_sametonewpwd"},
                {"Garden2024", "lawnlawnlawn", "lawnlawnlawn", "txt_Change_Password"},
                {"Garden2024", "Lawn25", "Lawn25", "txt_Change_Password"},
                {"Garden2024", "Lawn2025x_Lawn2025x", "Lawn2025x_Lawn2025x", "txt_Change_Password"}};
        for (String[] k : cases) {
            submit(pwd, k[0], k[1], k[2]);
            int id = pwd.getResources().getIdentifier(k[3], "string", pwd.getPackageName());
            assertEquals(pwd.getString(id), dialogText());
            // The loading layout must be hidden after every rejection. The camera's password must
            // stay unchanged through all the cases.
            assertEquals(View.GONE, pwd.loadingLayout.getVisibility());
        }
        assertEquals("Garden2024", Sim.device(CAM).password);
    }

    @Test
    public void requestsTheCameraLeavesUnansweredTimeOut() {
        openSettings();
        SecurityPasswordActivity pwd = follow(edit, R.id.layoutPwd, SecurityPasswordActivity.class);
        // Stopping channel 0 leaves the request unanswered, and 20 seconds of looper time bring
        // the timeout dialog. The SD card page opened afterwards gives up in the same way with a
        // toast.
        cam.TK_stop(0);
        submit(pwd, "Garden2024", "Lawn2025x", "Lawn2025x");
        assertEquals(View.VISIBLE, pwd.loadingLayout.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(pwd.getString(R.string.txtTimeout), dialogText());
        assertEquals(View.GONE, pwd.loadingLayout.getVisibility());
        SDCardInfoActivity sd = follow(edit, R.id.layout_format, SDCardInfoActivity.class);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(sd.getString(R.string.txt_Cannot_obtain_SDCard), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordModeIsSetOnTheCameraAndShownBack() {
        openSettings();
        SetRecModeNaxxActivity rec = follow(edit, R.id.layoutRecording, SetRecModeNaxxActivity.class);
        // Row 1 sets recordMode 2 on the camera, the same mapping the first test reads back.
        clickRow((ListView) rec.findViewById(R.id.lvTimeZone), 1);
        assertEquals(2, Sim.device(CAM).recordMode);
        returnResult(edit, rec);
        assertEquals(edit.getResources().getStringArray(R.array.recording_mode_cam)[1], text(edit, R.id.tvRecording));
    }

    @Test
    public void motionDetectionAndSensitivityAreSetAndReadBack() {
        openSettings();
        EventSettingsActivity ev = follow(edit, R.id.layoutEvent, EventSettingsActivity.class);
        String[] sens = ev.getResources().getStringArray(R.array.motion_detection_ignore);
        // The switch starts on with sensitivity entry 1. Turning it off sends 0, and turning it on
        // again sends 50.
        assertTrue(ev.mainSwitch.isChecked());
        assertEquals(sens[1], text(ev, R.id.tvSens));
        ev.mainSwitch.performClick();
        settle();
        assertEquals(0, Sim.device(CAM).sensitivity);
        assertFalse(ev.mainSwitch.isChecked());
        ev.mainSwitch.performClick();
        settle();
        assertEquals(50, Sim.device(CAM).sensitivity);
        SensitivityActivity pick = follow(ev, R.id.layoutSens, SensitivityActivity.class);
        // Row 3 sends sensitivity 100 and is shown as entry 3 of motion_detection_ignore.
        clickRow((ListView) pick.findViewById(R.id.lvTimeZone), 3);
        assertEquals(100, Sim.device(CAM).sensitivity);
        returnResult(ev, pick);
        assertEquals(sens[3], text(ev, R.id.tvSens));
        // A freshly opened event screen shows the same entry, so the value is read back from the
        // camera rather than kept on the old screen.
        assertEquals(sens[3], text(follow(edit, R.id.layoutEvent, EventSettingsActivity.class), R.id.tvSens));
    }

    @Test
    public void deviceInformationAndFirmwareUpgrade() throws Exception {
        // The local OTA server answers the latest-version query that info waits for.
        ota.OtaServer.start();
        openSettings();
        DeviceInformationActivity info = follow(edit, R.id.layoutInfo, DeviceInformationActivity.class);
        await(() -> "R.24.10".equals(text(info, R.id.txtDeviceLatestVersion)));
        assertEquals("IPC-360", text(info, R.id.txtDeviceModel));
        assertEquals("23", text(info, R.id.txtDeviceNowVersion));
        assertTrue(info.upgradeButton.isEnabled());
        info.remainingSeconds = 4; // the wait for the camera's restart, 180 s, shortened
        info.upgradeButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> info.getString(R.string.txt_upgrade_firmware_success).equals(ShadowToast.getTextOfLatestToast()));
        // The camera's firmware "R.24.0" is shown as version "24". After the upgrade the progress
        // dialog is closed and the button is disabled.
        assertEquals("R.24.0", Sim.device(CAM).firmware);
        assertEquals("24", text(info, R.id.txtDeviceNowVersion));
        assertFalse(progress.isShowing());
        assertFalse(info.upgradeButton.isEnabled());
    }

    @Test
    public void wifiListJoinsLockedAndOpenNetworks() {
        // Cafe is added to the camera's networks, giving three rows in the list.
        Sim.Wifi cafe = new Sim.Wifi();
        cafe.ssid = "Cafe";
        cafe.enctype = 1;
        cafe.signal = 40;
        Sim.device(CAM).wifi.add(cafe);
        openSettings();
        WifiSettingActivity wifi = follow(edit, R.id.layout_set_wifi, WifiSettingActivity.class);
        assertEquals("HomeNet", text(wifi, R.id.tv_selected));
        ListView list = (ListView) wifi.findViewById(R.id.lv_wifi);
        assertEquals(3, list.getAdapter().getCount());
        // Row 1 shows the lock icon and row 2 hides it. List rows do not follow the camera's list
        // order: clicking row 1 joins the network at index 2.
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.item_wifi_enctype).getVisibility());
        assertEquals(View.INVISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.item_wifi_enctype).getVisibility());
        clickRow(list, 1);
        assertEquals("Neighbour", text(ShadowDialog.getLatestDialog(), R.id.txt_ssid));
        // The password typed in the dialog is sent to the camera. The screen then toasts success
        // and finishes.
        answer("n3ighb0ur");
        assertTrue(Sim.device(CAM).wifi.get(2).joined);
        assertEquals("n3ighb0ur", Sim.device(CAM).wifiPassword);
        assertEquals(wifi.getString(R.string.txtSendNetworkSuccess), ShadowToast.getTextOfLatestToast());
        assertTrue(wifi.isFinishing());
        WifiSettingActivity again = follow(edit, R.id.layout_set_wifi, WifiSettingActivity.class);
        assertEquals("Neighbour", text(again, R.id.tv_selected));
        // The row without the lock joins with no dialog and sends an empty password.
        clickRow((ListView) again.findViewById(R.id.lv_wifi), 2);
        assertTrue(cafe.joined);
        assertEquals("", Sim.device(CAM).wifiPassword);
        assertTrue(again.isFinishing());
    }

    @Test
    public void sdCardSizesShownFormatSucceedsAndFailsWithoutCard() {
        openSettings();
        SDCardInfoActivity sd = follow(edit, R.id.layout_format, SDCardInfoActivity.class);
        // Sizes are shown in MB.
        assertEquals("30720 MB", text(sd, R.id.txtTotalCapacity));
        assertEquals("20480 MB", text(sd, R.id.txtFree));
        // A successful format shows the success icon and reports free space equal to the total.
        // The loading layout is gone 1.5 seconds later.
        sd.findViewById(R.id.layout_format_sdcard).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_format).performClick();
        settle();
        assertEquals(R.drawable.ic_success, shadowOf(((ImageView) sd.findViewById(R.id.img_status)).getDrawable()).getCreatedFromResId());
        assertEquals("30720 MB", text(sd, R.id.txtFree));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.GONE, sd.loadingLayout.getVisibility());
        // With the card's total at 0, the same format path reports failure and shows the failed
        // icon.
        Sim.device(CAM).sdTotal = 0;
        sd.findViewById(R.id.layout_format_sdcard).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_format).performClick();
        settle();
        assertEquals(sd.getString(R.string.txt_formating_SDcard_failed), text(sd, R.id.tv_status));
        assertEquals(R.drawable.ic_failed, shadowOf(((ImageView) sd.findViewById(R.id.img_status)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void clockSyncReachesTheCamera() {
        openSettings();
        edit.findViewById(R.id.layout_sync).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        settle();
        assertEquals(edit.getString(R.string.tips_edit_camera_success), ShadowToast.getTextOfLatestToast());
        // The camera's date must equal today's date. gmtDiff is the local offset in minutes, so
        // the milliseconds are divided by 60000; for example GMT+1 gives 60.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), Sim.device(CAM).deviceTime.substring(0, 10));
        assertEquals(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000, Sim.device(CAM).gmtDiff);
    }

    @Test
    public void timeZoneIsSetOnTheCameraAndShown() {
        openSettings();
        TimeZoneActivity tz = follow(edit, R.id.layoutTimeZones, TimeZoneActivity.class);
        assertEquals(tz.getString(R.string.txtTimeZone), text(tz, R.id.bar_text));
        // Row 15 sets GMT+03:00, and gmtDiff becomes 180, that is 3 × 60 minutes.
        clickRow((ListView) tz.findViewById(R.id.lvTimeZone), 15);
        assertEquals("GMT+03:00", Sim.device(CAM).timeZone);
        assertEquals(180, Sim.device(CAM).gmtDiff);
        returnResult(edit, tz);
        assertEquals("GMT+03:00", text(edit, R.id.nowTimeZones));
    }

    @Test
    public void debugSwitchIsSavedPerCameraAndReadByTheViewer() {
        // The switch turns on the static Logger.debugEnabled at once. Resetting the flag and
        // restarting main shows debugMode 1 saved on the device. The viewer built for that device
        // turns logging back on from the saved value.
        Logger.debugEnabled = false;
        openSettings();
        edit.findViewById(R.id.swDebugMode).performClick();
        assertTrue(Logger.debugEnabled);
        Logger.debugEnabled = false;
        main = startMain();
        dev = InitCamActivity.deviceList.get(0);
        assertEquals(1, dev.debugMode);
        Robolectric.buildActivity(LiveViewNewActivity.class, viewerIntent(dev)).setup();
        assertTrue(Logger.debugEnabled);
    }
}
