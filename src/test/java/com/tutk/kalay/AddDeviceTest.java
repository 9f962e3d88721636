/*
 * Robolectric tests that drive the add-camera flow through the real screens. The main screen's
 * plus button opens AddDeviceDialog, which leads to set-up mode or LAN search, and both end in
 * AddDeviceActivity with the UID in an extra. That screen checks the fields, connects to the
 * simulated camera, saves the device and hands its result back. A camera in AP mode first goes
 * through SetWiFiActivity. Robolectric only records a started screen, so each test reads the
 * intent with next() and then builds that screen with open() or feeds a result back with
 * receiveResult. The Sim device flags lan and online decide which cameras a search finds and
 * whether connecting succeeds.
 */
package com.tutk.kalay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.push.googlefcm.PushRegistrar;
import com.technaxx.easyip.R;
import com.tutk.IOTC.Sim;
import com.tutk.kalay.camera.CameraDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Adding a camera: the add dialog, set-up mode, LAN search, QR code, the add screen and the Wi-Fi step. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddDeviceTest extends AppFixture {
    /**
     * Builds the add screen from the intent, types UID, password and nickname, and taps the right
     * bar button. click() settles, so any dialog, toast or finished result is already in place on
     * return. The activity is returned whether it finished or stayed open behind a dialog.
     */
    static AddDeviceActivity fill(Intent intent, String uid, String pwd, String name) {
        AddDeviceActivity a = open(AddDeviceActivity.class, intent);
        ((EditText) a.findViewById(R.id.edtUID)).setText(uid);
        ((EditText) a.findViewById(R.id.edtSecurityCode)).setText(pwd);
        ((EditText) a.findViewById(R.id.edtNickName)).setText(name);
        click(a, R.id.bar_right_imgBtn);
        return a;
    }

    @Test
    public void addDialogOpensSetUpModeOrLanSearch() {
        NewMultiViewActivity main = startMain();
        main.findViewById(R.id.btn_plus).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AddDeviceDialog);
        // Choosing set-up mode closes the dialog and starts SetUpDeviceActivity with dev_tmptype
        // 0.
        dialog.findViewById(R.id.btn_Nbcttr).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, next(main, SetUpDeviceActivity.class).getIntExtra("dev_tmptype", -1));
        // With no cameras saved, the empty-list button opens the same dialog, and its other choice
        // starts the LAN search screen.
        main.findViewById(R.id.btnEmp).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_Bcttr).performClick();
        next(main, LanSerchActivity.class);
        main.findViewById(R.id.btn_plus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * After Sim.reset the test expects exactly one camera, LAN, to answer the search, so set-up
     * mode goes straight to the add screen and passes dev_tmptype 1 along.
     */
    @Test
    public void setUpModeOpensAddDeviceWithTheOneCameraFound() throws Exception {
        SetUpDeviceActivity a = open(SetUpDeviceActivity.class, new Intent().putExtra("dev_tmptype", 1));
        click(a, R.id.btn_SetUpNext);
        // The search runs off the main thread, so the test polls for the started screen instead of
        // settling once.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent add = next(a, AddDeviceActivity.class);
        assertEquals(LAN, add.getStringExtra("apuid"));
        assertEquals(1, add.getIntExtra("dev_tmptype", -1));
        // An OK result carrying dev_uid makes the set-up screen finish and pass that UID back to
        // its caller.
        shadowOf(a).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("dev_uid", LAN));
        assertTrue(a.isFinishing());
        assertEquals(LAN, shadowOf(a).getResultIntent().getStringExtra("dev_uid"));
    }

    @Test
    public void setUpModeWarnsWithoutNetworkAndWithNoneOrSeveralCameras() throws Exception {
        // The search outcome is tested three ways: no camera on the LAN, two cameras on the LAN,
        // and no network at all. The button is disabled while searching, and waiting for it to be
        // enabled again marks the end of the search.
        SetUpDeviceActivity a = open(SetUpDeviceActivity.class, new Intent());
        Sim.device(LAN).lan = false;
        click(a, R.id.btn_SetUpNext);
        await(() -> a.findViewById(R.id.btn_SetUpNext).isEnabled());
        assertEquals(a.getString(R.string.txt_Cant_Found_Device), dialogText());
        Sim.device(LAN).lan = true;
        // LAN and CAM both answer, so the screen cannot tell which camera to set up and asks the
        // user to check the Wi-Fi.
        Sim.device(CAM).lan = true;
        click(a, R.id.btn_SetUpNext);
        await(() -> a.findViewById(R.id.btn_SetUpNext).isEnabled());
        assertEquals(a.getString(R.string.tips_checkwifi), dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSingle).performClick();
        // With no active network the warning shows right away, without waiting for a search, the
        // button stays enabled and no screen is started.
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(a, R.id.btn_SetUpNext);
        assertEquals(a.getString(R.string.tips_checkwifi), dialogText());
        assertTrue(a.findViewById(R.id.btn_SetUpNext).isEnabled());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void lanSearchListsCamerasGreysAddedOnesRefreshesAndOpensAddDevice() throws Exception {
        Sim.device(CAM).lan = true;
        // CAM is already in the camera list, so its row is expected first and greyed out, while
        // LAN stays tappable.
        InitCamActivity.cameraList.add(new CameraDevice("Garden", CAM, "admin", "Garden2024"));
        LanSerchActivity a = open(LanSerchActivity.class, new Intent().putExtra("dev_tmptype", 0));
        ListView list = a.findViewById(R.id.lv);
        await(() -> list.getAdapter() != null);
        // Lays out the list's rows so getChildAt returns row views.
        shadowOf(list).populateItems();
        assertEquals(2, list.getAdapter().getCount());
        TextView first = list.getChildAt(0).findViewById(R.id.uid), second = list.getChildAt(1).findViewById(R.id.uid);
        assertEquals(CAM, first.getText().toString());
        assertFalse(first.isEnabled());
        assertEquals(LAN, second.getText().toString());
        assertTrue(second.isEnabled());
        assertEquals("192.168.1.25", ((TextView) list.getChildAt(1).findViewById(R.id.ip)).getText().toString());

        // FISH answers only from now on. Refresh disables the button and posts its reset with a
        // 1000 ms delay, so advancing the clock by one second enables it again. The search thread
        // fills the list later, which is why the count of 3 is awaited.
        Sim.device(FISH).lan = true;
        a.findViewById(R.id.btn_refresh).performClick();
        assertFalse(a.findViewById(R.id.btn_refresh).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(a.findViewById(R.id.btn_refresh).isEnabled());
        await(() -> list.getAdapter().getCount() == 3);
        shadowOf(list).populateItems();
        assertEquals(3, list.getAdapter().getCount());
        // A tap on a row opens the add screen with that row's UID in the uid extra, and the test
        // expects the third row to be LAN.
        shadowOf(list).performItemClick(2);
        assertEquals(LAN, next(a, AddDeviceActivity.class).getStringExtra("uid"));
    }

    /**
     * Content provider registered under the authority "media", so the album pick's content URI
     * resolves. Every query returns one row whose _data column holds path, which the test sets
     * before each result. Inserts, updates and deletes change nothing.
     */
    public static class Media extends ContentProvider {
        static String path;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_data"});
            c.addRow(new Object[]{path});
            return c;
        }
        @Override public String getType(Uri u) { return "image/png"; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Draws a 400 by 400 picture: black where the QR matrix bit is set and white elsewhere, all
     * white when text is null. Pixel i sits at x = i % 400, y = i / 400, so i = 401 is (1, 1). The
     * PNG goes to the cache directory as blank.png or qr.png, and its path is returned.
     */
    static String picture(Activity a, String text) throws Exception {
        int[] px = new int[400 * 400];
        BitMatrix m = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        for (int i = 0; i < px.length; i++) px[i] = m != null && m.get(i % 400, i / 400) ? 0xFF000000 : 0xFFFFFFFF;
        Bitmap bmp = Bitmap.createBitmap(px, 400, 400, Bitmap.Config.ARGB_8888);
        File f = new File(a.getCacheDir(), (text == null ? "blank" : "qr") + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    @Test
    public void qrCodePictureFromTheAlbumOpensAddDevice() throws Exception {
        // Gives every data source an empty MediaInfo so the screen's MediaPlayer can be set up
        // under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        Robolectric.setupContentProvider(Media.class, "media");
        qr_codeActivity a = open(qr_codeActivity.class, new Intent().putExtra("dev_tmptype", 0));
        a.findViewById(R.id.tv_album).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");

        // A picture without a code gets the no-QR-code toast. A picture encoding LAN then opens
        // the add screen with the UID in SCAN_RESULT.
        Media.path = picture(a, null);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(a.getString(R.string.tips_no_qrcode), ShadowToast.getTextOfLatestToast());

        Media.path = picture(a, LAN);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent add = next(a, AddDeviceActivity.class);
        assertEquals(LAN, add.getStringExtra("SCAN_RESULT"));
        // The scan screen copies the result code it gets back, so 21 arrives as its own result.
        shadowOf(a).receiveResult(add, 21, new Intent());
        assertEquals(21, shadowOf(a).getResultCode());
    }

    @Test
    public void liveScanOfTheCameraSendsTheUidBeforeTheSlash() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        qr_codeActivity a = open(qr_codeActivity.class, new Intent());
        SurfaceView preview = a.findViewById(R.id.preview_view);
        // Calls surfaceCreated on each registered callback, so the screen opens the camera as if a
        // real surface existed.
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(preview.getHolder());
        // Reads the Camera held in the camera field of the scanner's CameraManager singleton, so
        // preview frames can be fed to it.
        Camera camera = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(Class.forName("com.tutk.zxing.CameraManager"), "get"), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        // An NV21 frame is w*h luma bytes followed by w*h/2 chroma bytes, e.g. 640 by 480 gives
        // 307200 + 153600 = 460800. Filling with 128 leaves the chroma neutral.
        byte[] nv21 = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 128);
        // The code is an h by h square centred across the frame. For w = 640 and h = 480 the
        // offset is 80, so columns 80 to 559 carry the code and the rest stay white (luma 255).
        BitMatrix m = new QRCodeWriter().encode(LAN + "/p2p", BarcodeFormat.QR_CODE, h, h);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
            int qx = x - (w - h) / 2;
            nv21[y * w + x] = (byte) (qx >= 0 && qx < h && m.get(qx, y) ? 0 : 255);
        }
        shadowOf(camera).invokePreviewCallback(nv21);
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The scanned text is LAN plus "/p2p", and only the part before the slash reaches the add
        // screen.
        assertEquals(LAN, next(a, AddDeviceActivity.class).getStringExtra("SCAN_RESULT"));
    }

    @Test
    public void goodUidAndPasswordSaveTheCameraItsTileShowsAndItIsConnected() {
        // The controller is kept so the main screen can be paused, stopped and restarted around
        // the add screen, as the real back stack would.
        ActivityController<NewMultiViewActivity> screen = Robolectric.buildActivity(NewMultiViewActivity.class).setup();
        settle();
        NewMultiViewActivity main = screen.get();
        main.findViewById(R.id.btn_plus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_Bcttr).performClick();
        Intent lan = next(main, LanSerchActivity.class);
        screen.pause().stop();
        AddDeviceActivity a = fill(new Intent().putExtra("uid", CAM), CAM, "Garden2024", "Garden");
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        // The saved row keeps UID, password and nickname and has ota set to 1. The UID is also
        // registered for push.
        assertEquals(1, count("SELECT COUNT(*) FROM device WHERE dev_uid = ? AND view_pwd = ? AND dev_nickname = ? AND ota = 1",
                CAM, "Garden2024", "Garden"));
        assertTrue(PushRegistrar.mappings(a).containsKey(CAM));
        assertEquals(a.getString(R.string.tips_add_camera_ok), ShadowToast.getTextOfLatestToast());

        // The main screen comes back, gets the LAN search's result, and after resuming shows one
        // tile named Garden whose camera is connected.
        screen.restart().start();
        shadowOf(main).receiveResult(lan, Activity.RESULT_OK, result);
        screen.resume();
        settle();
        LinearLayout tiles = main.findViewById(R.id.cam_list_ll);
        assertEquals(1, tiles.getChildCount());
        assertEquals("Garden", ((TextView) tiles.getChildAt(0).findViewById(R.id.btn_left)).getText().toString());
        assertEquals(CAM, InitCamActivity.cameraList.get(0).getUid());
        assertTrue(InitCamActivity.cameraList.get(0).TK_isSessionConnected());
        // With the main screen reported on top, an event raised by the camera is expected to post
        // one notification.
        onTop(NewMultiViewActivity.class);
        Sim.raiseEvent(CAM, 0, 1);
        settle();
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void dvrIsSavedWithItsChannels() {
        // dev_tmptype 2 saves the device as type 2, and the test expects four channel rows for the
        // DVR.
        AddDeviceActivity a = fill(new Intent().putExtra("uid", DVR).putExtra("dev_tmptype", 2), DVR, "Dvr4chan2024", "Shop");
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(2, shadowOf(a).getResultIntent().getIntExtra("dev_type", -1));
        assertEquals(1, count("SELECT COUNT(*) FROM device WHERE dev_uid = ? AND dev_type = 2", DVR));
        assertEquals(4, count("SELECT COUNT(*) FROM channel WHERE dev_uid = ?", DVR));
    }

    @Test
    public void emptyFieldsShortUidAndDuplicateAreRefused() {
        // Each refusal shows a dialog and saves nothing. An empty nickname fails the all-fields
        // check, and a UID one character short fails the character rule.
        AddDeviceActivity a = fill(new Intent(), CAM, "Garden2024", "");
        assertEquals(a.getString(R.string.tips_all_field_can_not_empty), dialogText());
        a = fill(new Intent(), CAM.substring(1), "Garden2024", "Garden");
        assertEquals(a.getString(R.string.tips_dev_uid_character), dialogText());
        InitCamActivity.cameraList.add(new CameraDevice("Garden", CAM, "admin", "Garden2024"));
        // The lower-cased UID is still refused as a duplicate, so the comparison with saved
        // cameras ignores case.
        a = fill(new Intent(), CAM.toLowerCase(), "Garden2024", "Garden");
        assertEquals(a.getString(R.string.txt_add_camera_duplicated), dialogText());
        // Dismissing the duplicate dialog ends the screen with result code 21.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSingle).performClick();
        assertEquals(21, shadowOf(a).getResultCode());
        assertEquals(0, count("SELECT COUNT(*) FROM device"));
    }

    @Test
    public void wrongPasswordAndTimeoutAreReported() {
        // A wrong password shows its dialog and leaves the screen open for another try.
        AddDeviceActivity a = fill(new Intent(), CAM, "nope", "Garden");
        assertEquals(a.getString(R.string.connstus_wrong_password), dialogText());
        assertFalse(a.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSingle).performClick();
        // With the camera offline no dialog shows at once. After the main clock advances 20
        // seconds the timeout dialog appears, and still nothing is saved.
        Sim.device(CAM).online = false;
        a = fill(new Intent(), CAM, "Garden2024", "Garden");
        assertNull(dialogText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(a.getString(R.string.txtTimeout), dialogText());
        assertFalse(a.isFinishing());
        assertEquals(0, count("SELECT COUNT(*) FROM device"));
    }

    @Test
    public void newCameraGetsTheHomeWifiAndIsSaved() {
        // An apuid extra marks a camera that is still in AP mode, so the screen first asks to
        // connect it to the router, and OK starts the Wi-Fi screen with its UID.
        AddDeviceActivity add = fill(new Intent().putExtra("apuid", LAN), LAN, "admin123", "Porch");
        assertEquals(add.getString(R.string.txt_connect_router), dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        settle();
        Intent wifiIntent = next(add, SetWiFiActivity.class);
        assertEquals(LAN, wifiIntent.getStringExtra("dev_uid"));

        SetWiFiActivity a = open(SetWiFiActivity.class, wifiIntent);
        settle();
        ListView list = a.findViewById(R.id.lvWiFi);
        shadowOf(list).populateItems();
        // The scanned networks list holds two entries with HomeNet first. Tapping it copies the
        // SSID into the field.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("HomeNet", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        assertEquals("HomeNet", ((EditText) a.findViewById(R.id.edtSSID)).getText().toString());
        // Connecting without a password is refused with a dialog.
        a.findViewById(R.id.btn_WifiCon).performClick();
        assertEquals(a.getString(R.string.txtWifiPasswordInNeed), dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        ((EditText) a.findViewById(R.id.edtPW)).setText("home-secret");
        // With the password set, the camera is expected to store it and to join HomeNet. The
        // device is also saved with its nickname, and the SSID goes into the result.
        click(a, R.id.btn_WifiCon);
        Sim.Device cam = Sim.device(LAN);
        assertEquals("home-secret", cam.wifiPassword);
        assertTrue(cam.wifi.stream().anyMatch(w -> w.joined && w.ssid.equals("HomeNet")));
        assertEquals(1, count("SELECT COUNT(*) FROM device WHERE dev_uid = ? AND dev_nickname = 'Porch'", LAN));
        assertEquals("HomeNet", shadowOf(a).getResultIntent().getStringExtra("ssid"));
        // The Wi-Fi screen finishes only after a 10 second delay on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(a.isFinishing());

        // The add screen takes the Wi-Fi result and passes the Wi-Fi password and the UID on in
        // its own result.
        shadowOf(add).receiveResult(wifiIntent, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        Intent done = shadowOf(add).getResultIntent();
        assertEquals("home-secret", done.getStringExtra("wifi_password"));
        assertEquals(LAN, done.getStringExtra("dev_uid"));
    }
}
