/*
 * Covers two steps that no other test reaches: the live view's last frame appearing on the main
 * screen's tile and in the settings, and removing a camera from its settings page. The first test
 * streams until the monitor has a frame. It then returns to the main screen in lifecycle order.
 * The second saves two cameras, removes the second through its confirmation dialog, and checks the
 * screen, the result code and the database.
 */
package com.tutk.kalay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.technaxx.easyip.R;
import com.tutk.IOTC.VideoMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job steps no other test reaches: the tile's last frame (J2) and removing a camera from its settings (J10). */
@RunWith(RobolectricTestRunner.class)
public class JobGapsTest extends AppFixture {
    @Test
    public void leavingTheLiveViewLeavesItsLastFrameOnTheTileAndInTheSettings() throws Exception {
        mountStorage();
        save("Garden", CAM, "Garden2024", 0);
        ActivityController<NewMultiViewActivity> main = Robolectric.buildActivity(NewMultiViewActivity.class).setup();
        settle();
        ActivityController<LiveViewNewActivity> live = Robolectric.buildActivity(LiveViewNewActivity.class, tapTile(main.get(), 0)).setup();
        settle();
        live.get().findViewById(R.id.rl_online).performClick();
        // Waits until the monitor has decoded a frame, so there is a last frame to keep.
        await(() -> ((VideoMonitor) live.get().findViewById(R.id.mVideoMonitor)).getVideoWidth() > 0);
        // The main screen is paused before the live view is torn down and resumed only after it is
        // destroyed, so its onResume runs once the live view is gone.
        main.pause();
        live.pause().stop().destroy();
        main.resume();
        settle();
        View tile = tile(main.get(), 0);
        // The placeholder hides once the tile's image holds the kept bitmap.
        assertEquals(View.GONE, tile.findViewById(R.id.bg_image).getVisibility());
        assertTrue(((ImageView) tile.findViewById(R.id.item_image)).getDrawable() instanceof BitmapDrawable);
        EditDeviceActivity settings = open(EditDeviceActivity.class, viewerIntent(InitCamActivity.deviceList.get(0)));
        assertTrue(settings.findViewById(R.id.imgDev).getBackground() instanceof BitmapDrawable);
        // The settings page shows the frame as the view's background, with no foreground drawable.
        assertNull(((ImageView) settings.findViewById(R.id.imgDev)).getDrawable());
    }

    @Test
    public void removeRowOfTheSettingsRemovesTheCamera() {
        save("Garden", CAM, "Garden2024", 0);
        save("Door", BELL, "Bell2024ok", 1);
        NewMultiViewActivity main = startMain();
        // Index 1 is "Door", the second camera saved.
        EditDeviceActivity settings = open(EditDeviceActivity.class, viewerIntent(InitCamActivity.deviceList.get(1)));
        settings.findViewById(R.id.layoutRemove).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.btnOK);
        assertTrue(settings.isFinishing());
        // The settings page finishes with result code 1 for the main screen.
        assertEquals(1, shadowOf(settings).getResultCode());
        assertEquals(1, ((LinearLayout) main.findViewById(R.id.cam_list_ll)).getChildCount());
        // group_concat over the remaining rows gives CAM alone, so only the Garden row is left.
        assertEquals(CAM, query("SELECT group_concat(dev_uid) FROM device"));
    }
}
