/*
 * Exercises the saved-device list on NewMultiViewActivity. Each test stores devices through the
 * fixture, starts the screen, and then checks the tile views, the static
 * InitCamActivity.deviceList and cameraList, and the device table. These three must stay in step,
 * and assertRemoved checks all of them after a removal. The main looper is advanced by hand for
 * delayed behaviour such as dropping a wrong-password session and a long press.
 */
package com.tutk.kalay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.technaxx.easyip.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The main screen: the saved cameras, their tiles and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppFixture {
    /**
     * Replaced on every start(), so a test that restarts the screen reads the newest instance.
     */
    NewMultiViewActivity main;

    NewMultiViewActivity start() {
        return main = startMain();
    }

    @Test
    public void listsSavedCamerasWithNameTypeAndStatus() {
        // Three devices give three states in save order: connected with the right password, wrong
        // password, and disconnected for the third UID. The loop below checks them in that order.
        save("Garden", CAM, "Garden2024", 0);
        save("Door", BELL, "wrong", 1);
        save("Ghost", "XXXX0000000000000099", "x", 0);
        start();
        assertEquals(3, ((LinearLayout) main.findViewById(R.id.cam_list_ll)).getChildCount());
        assertEquals("Garden", ((Button) tile(main, 0).findViewById(R.id.btn_left)).getText().toString());
        // The created-from resource id identifies which icon was set, so the BELL device must show
        // ic_list_bell.
        assertEquals(R.drawable.ic_list_bell,
                shadowOf(((ImageView) tile(main, 1).findViewById(R.id.img_devtype)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, main.findViewById(R.id.layout_no_device).getVisibility());
        String[] status = {main.getString(R.string.connstus_connected), main.getString(R.string.connstus_wrong_password),
                main.getString(R.string.connstus_disconnect)};
        for (int i = 0; i < 3; i++) {
            assertEquals(status[i], InitCamActivity.deviceList.get(i).status);
            // Only the first device, the one with the right password, counts as connected.
            assertEquals(i == 0, InitCamActivity.deviceList.get(i).connected);
        }
    }

    @Test
    public void wrongPasswordDropsTheSessionAfterASecond() {
        save("Garden", CAM, "nope", 0);
        start();
        // The session is still up right after start even with a wrong password. It drops only
        // after the main looper advances one second.
        assertTrue(InitCamActivity.cameraList.get(0).TK_isSessionConnected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(InitCamActivity.cameraList.get(0).TK_isSessionConnected());
    }

    @Test
    public void tileOpensTheViewerOfItsType() {
        save("Garden", CAM, "Garden2024", 0);
        save("Shop", DVR, "Dvr4chan2024", 2);
        save("Hall", FISH, "Fish2024eye", 3);
        start();
        // Each tile's intent targets the viewer for its device type. The fisheye viewer receives
        // the device's uuid under dev_uuid rather than its UID.
        Intent live = tapTile(main, 0), dvr = tapTile(main, 1), fish = tapTile(main, 2);
        assertEquals(LiveViewNewActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(CAM, live.getStringExtra("dev_uid"));
        assertEquals("Garden2024", live.getStringExtra("view_pwd"));
        assertEquals(main.getString(R.string.connstus_connected), live.getStringExtra("conn_status"));
        assertEquals(ChannelViewActivity.class.getName(), dvr.getComponent().getClassName());
        assertEquals(DVR, dvr.getStringExtra("dev_uid"));
        assertEquals(FisheyeLiveViewActivity.class.getName(), fish.getComponent().getClassName());
        assertEquals(InitCamActivity.deviceList.get(2).uuid, fish.getStringExtra("dev_uuid"));
    }

    @Test
    public void longPressRemovesTheCamera() {
        save("Garden", CAM, "Garden2024", 0);
        save("Door", BELL, "Bell2024ok", 1);
        start();
        // A press with no release, followed by 700 ms of looper time, brings up the confirm
        // dialog. OK then removes Garden, leaving Door.
        touch(tile(main, 0).findViewById(R.id.item_image), MotionEvent.ACTION_DOWN, 5, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        settle();
        assertRemoved(BELL, "Door");
    }

    @Test
    public void deleteBroadcastRemovesTheCamera() {
        save("Garden", CAM, "Garden2024", 0);
        save("Door", BELL, "Bell2024ok", 1);
        start();
        DeviceInfo door = InitCamActivity.deviceList.get(1);
        // The broadcast names the device by both uuid and UID. Removing Door leaves Garden.
        main.sendBroadcast(new Intent("deleteReceiver").putExtra("dev_uuid", door.uuid).putExtra("dev_uid", BELL));
        settle();
        assertRemoved(CAM, "Garden");
    }

    /**
     * One device must remain, and it must match across the device list, the camera list, the tile,
     * and the table's single row.
     */
    void assertRemoved(String uid, String name) {
        assertEquals(1, InitCamActivity.deviceList.size());
        assertEquals(uid, InitCamActivity.deviceList.get(0).uid);
        assertEquals(uid, InitCamActivity.cameraList.get(0).getUid());
        assertEquals(1, ((LinearLayout) main.findViewById(R.id.cam_list_ll)).getChildCount());
        assertEquals(name, ((Button) tile(main, 0).findViewById(R.id.btn_left)).getText().toString());
        assertEquals(1, count("SELECT COUNT(*) FROM device"));
        assertEquals(uid, query("SELECT dev_uid FROM device"));
    }

    @Test
    public void shareShowsTheUidAsQrCode() throws Exception {
        save("Garden", CAM, "Garden2024", 0);
        start();
        tile(main, 0).findViewById(R.id.img_dev_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CornerDialog);
        // The dialog's bitmap pixels are decoded with ZXing's QR reader, and the payload must be
        // exactly the UID.
        Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.imgView)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        assertEquals(CAM, text);
    }

    @Test
    public void galleryButtonOpensThePhotoGallery() {
        start();
        // The gallery button stays disabled while no device is saved. A second start after saving
        // one enables it.
        assertFalse(main.findViewById(R.id.btn_more_photo).isEnabled());
        save("Garden", CAM, "Garden2024", 0);
        start().findViewById(R.id.btn_more_photo).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, intent.getAction());
        // The gallery is reached through an ACTION_MAIN intent whose selector carries the gallery
        // category.
        assertTrue(intent.getSelector().hasCategory(Intent.CATEGORY_APP_GALLERY));
    }

    @Test
    public void seventeenthCameraIsRefused() {
        // Sixteen distinct UIDs are built from the index padded to 16 digits. The plus button then
        // refuses a seventeenth with the max-device message.
        for (int i = 0; i < 16; i++) save("Cam" + i, String.format("XXXX%016d", i), "x", 0);
        start().findViewById(R.id.btn_plus).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MessageDialog);
        assertEquals(main.getString(R.string.txt_ExceedMaxDevice),
                ((TextView) dialog.findViewById(R.id.tvText)).getText().toString());
    }
}
