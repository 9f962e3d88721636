/*
 * Robolectric tests of the DVR screens. Each test saves a DVR with four channels, taps its tile on
 * the main screen, and builds ChannelViewActivity from the intent that tap started. The grid built
 * this way is kept in a field, so the tile helpers can read the fragment of the ViewPager page on
 * show. From the grid the tests go on to the single-channel live screen and to the channel picker,
 * then check the simulated DVR's state, the saved database rows and the files written to mounted
 * storage.
 */
package com.tutk.kalay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.technaxx.easyip.R;
import com.tutk.IOTC.Sim;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;

/** The DVR screens: the channel grid, one channel live, and the choice of channels in the grid. */
@RunWith(RobolectricTestRunner.class)
public class DvrLiveViewTest extends AppFixture {
    /**
     * Set by openGrid(Intent). The tile helpers read it, so a grid must be opened before they are
     * used.
     */
    ChannelViewActivity grid;

    ChannelViewActivity openGrid(String pwd) {
        return openGrid(tapDvr(pwd));
    }

    /** Saves the DVR with channels 0-2 shown and 3 hidden, starts the main screen and taps the DVR's tile. */
    static Intent tapDvr(String pwd) {
        // insertChannel takes the name, the channel index and a monitor slot. Slots 0 to 2 go to
        // channels 0 to 2, and -1 hides channel 3, so four slots show "Gate Yard Road -".
        save("Shop", DVR, pwd, 2);
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        String[] names = {"Gate", "Yard", "Road", "Back"};
        for (int i = 0; i < 4; i++) db.insertChannel(DVR, names[i], i, i < 3 ? i : -1);
        return tapTile(startMain(), 0);
    }

    ChannelViewActivity openGrid(Intent intent) {
        return grid = open(ChannelViewActivity.class, intent);
    }

    /** The tiles of the page shown, in slot order. */
    ViewGroup tiles() {
        ViewPager pager = grid.findViewById(R.id.channelviewpager);
        // Takes the fragment of the current page from the pager adapter; the children of its
        // recyclerView are the tiles in slot order.
        return ((CameraFragment) grid.pagerAdapter.getItem(pager.getCurrentItem())).getView().findViewById(R.id.recyclerView);
    }

    View tile(int i) {
        return tiles().getChildAt(i);
    }

    /** The channel names on the tiles of the page shown; an empty tile gives "-". */
    String names() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < tiles().getChildCount(); i++) {
            TextView t = tile(i).findViewById(R.id.channel_name);
            // Joins the names with spaces and writes "-" for a tile whose name is hidden, e.g.
            // "Gate Yard Road -".
            b.append(i > 0 ? " " : "").append(t.getVisibility() == View.VISIBLE ? t.getText() : "-");
        }
        return b.toString();
    }

    @Test
    public void gridShowsTheChannelsSplitsAndOpensTiles() {
        openGrid("Dvr4chan2024");
        assertEquals(grid.getString(R.string.connstus_connected), text(grid, R.id.btn_ConnectionStatus));
        assertEquals("Gate Yard Road -", names());
        assertTrue(Sim.device(DVR).showing.containsAll(Arrays.asList(0, 1, 2)));

        // The empty fourth slot's place button opens the channel picker for slot 3. A tap on the
        // second tile's video opens the live screen for channel 1.
        tile(3).findViewById(R.id.btn_monitor_place).performClick();
        assertEquals(3, next(grid, SelectChannelActivity.class).getIntExtra("MonitorIndex", -1));

        tile(1).findViewById(R.id.mVideoMonitor).performClick();
        assertEquals(1, next(grid, DvrLiveViewNewActivity.class).getIntExtra("camera_channel", -1));

        // This view mode is saved as 0 under the DVR's UID in the "viewmode" preferences. It
        // splits the four slots into two pages and shows the page indicator, so only Gate and Yard
        // are on the first page.
        click(grid, R.id.view2_btn);
        assertEquals(0, grid.getSharedPreferences("viewmode", 0).getInt(DVR, -1));
        assertEquals(2, grid.pagerAdapter.getCount());
        assertEquals(View.VISIBLE, grid.findViewById(R.id.indicator).getVisibility());
        assertEquals("Gate Yard", names());

        // Tapping the title asks for a new name, which shows in the bar and is saved as the device
        // nickname.
        grid.findViewById(R.id.bar_text).performClick();
        answer("Shop 2");
        assertEquals("Shop 2", text(grid, R.id.bar_text));
        assertEquals("Shop 2", query("SELECT dev_nickname FROM device"));
    }

    @Test
    public void wrongPasswordIsAskedForSavedAndReconnects() {
        // A wrong password shows the error layout. The password entered there is saved, the DVR
        // reconnects, and the first tile is expected to carry the simulated DVR's name for channel
        // 0.
        openGrid("nope");
        assertEquals(View.VISIBLE, grid.findViewById(R.id.layout_err).getVisibility());
        grid.findViewById(R.id.btn_errPW).performClick();
        answer("Dvr4chan2024");
        assertEquals("Dvr4chan2024", query("SELECT view_pwd FROM device"));
        assertEquals(grid.getString(R.string.connstus_connected), text(grid, R.id.btn_ConnectionStatus));
        assertEquals(Sim.device(DVR).channelNames[0], names().split(" ")[0]);
    }

    @Test
    public void offlineGridRetries() {
        // Offline at first, the grid shows the retry layout. A retry once the DVR is back hides it
        // and connects.
        Sim.device(DVR).online = false;
        openGrid("Dvr4chan2024");
        assertEquals(View.VISIBLE, grid.findViewById(R.id.layout_retry).getVisibility());
        Sim.device(DVR).online = true;
        click(grid, R.id.btn_retry);
        assertEquals(View.GONE, grid.findViewById(R.id.layout_retry).getVisibility());
        assertEquals(grid.getString(R.string.connstus_connected), text(grid, R.id.btn_ConnectionStatus));
        assertEquals(Sim.device(DVR).channelNames[0], names().split(" ")[0]);
    }

    @Test
    public void weakPasswordIsChangedOnTheCamera() {
        Sim.Device dvr = Sim.device(DVR);
        dvr.password = "123456";
        // The DVR is offline while the main screen starts and online again before the grid opens.
        // Accepting the weak-password offer then changes the password on the DVR and in the
        // database, and a success dialog follows.
        dvr.online = false;
        Intent intent = tapDvr("123456");
        dvr.online = true;
        openGrid(intent);
        changeWeakPassword("123456", "Safer2024");
        assertEquals("Safer2024", dvr.password);
        assertEquals("Safer2024", query("SELECT view_pwd FROM device"));
        assertEquals(grid.getString(R.string.txt_Change_Password_Success), dialogText());
    }

    @Test
    public void channelPlaysSnapshotsRecordsSwitchesRenamesAndSetsQuality() throws Exception {
        // Storage is mounted with permissions granted, but location is refused, so talk is tested
        // with the microphone alone.
        File root = mountStorage();
        refuseLocation();
        openGrid("Dvr4chan2024");
        tile(0).findViewById(R.id.mVideoMonitor).performClick();
        DvrLiveViewNewActivity live = open(DvrLiveViewNewActivity.class, next(grid, DvrLiveViewNewActivity.class));
        Sim.Device dvr = Sim.device(DVR);
        // Waits until the live screen hides rl_online, by which time channel 0 is expected to be
        // showing on the DVR.
        await(() -> live.findViewById(R.id.rl_online).getVisibility() == View.GONE);
        assertTrue(dvr.showing.contains(0));
        assertEquals(View.GONE, live.findViewById(R.id.rl_online).getVisibility());
        assertEquals("Gate", text(live, R.id.tvTitle));
        // Message 1 on the main handler is expected to leave rl_online hidden.
        live.mainHandler.sendEmptyMessage(1);
        settle();
        assertEquals(View.GONE, live.findViewById(R.id.rl_online).getVisibility());
        click(live, R.id.btnSpeaker);
        assertTrue(dvr.talking);

        // Folders number channels from 1, so channel 0's snapshot goes under CH1.
        click(live, R.id.buttonSnapshot);
        assertEquals(1, new File(root, "Snapshot/" + DVR + "/CH1").listFiles().length);
        assertEquals(live.getString(R.string.tips_snapshot_ok), text(live, R.id.recording_tip));

        // Recording starts and stops on other threads, so each state is awaited, and one .mp4 is
        // left in the channel's record folder.
        live.findViewById(R.id.buttonRecording).performClick();
        await(() -> dvr.recording != null);
        assertEquals(View.VISIBLE, live.findViewById(R.id.layoutRecording).getVisibility());
        live.findViewById(R.id.buttonRecording).performClick();
        await(() -> dvr.recording == null);
        assertEquals(1, new File(root, "Record/" + DVR + "/CH1").listFiles((d, n) -> n.endsWith(".mp4")).length);

        // Choosing CH2 in the popup switches to channel index 1, named Yard.
        live.findViewById(R.id.bar_right_imgBtn).performClick();
        live.orientationPopup.getContentView().findViewById(R.id.btnCH2).performClick();
        await(() -> dvr.showing.contains(1));
        assertEquals("Yard", text(live, R.id.tvTitle));
        assertTrue(dvr.showing.contains(1));

        // The new channel name goes to the DVR, the title and the channel row with index 1.
        live.findViewById(R.id.tvTitle).performClick();
        answer("Porch");
        assertEquals("Porch", dvr.channelNames[1]);
        assertEquals("Porch", text(live, R.id.tvTitle));
        assertEquals("Porch", query("SELECT channel_name FROM channel WHERE channel_index = 1"));

        // Quality is changed only after the video size is known; the minimum button is expected to
        // set quality 5 on channel 1.
        await(() -> live.videoHeight != 0);
        click(live, R.id.btnMIN);
        await(() -> dvr.quality[1] == 5);
        assertEquals(5, dvr.quality[1]);
    }

    @Test
    public void pauseAfterStorageIsGrantedStopsTheChannelAndKeepsItsThumbnail() throws Exception {
        openGrid("Dvr4chan2024");
        tile(0).findViewById(R.id.mVideoMonitor).performClick();
        ActivityController<DvrLiveViewNewActivity> live = Robolectric.buildActivity(DvrLiveViewNewActivity.class,
                next(grid, DvrLiveViewNewActivity.class)).setup();
        // Storage is mounted only after setup and then reported granted for request 100. Pausing
        // is expected to stop channel 0 and to leave its thumbnail at the CH1 path.
        File root = mountStorage();
        live.get().onRequestPermissionsResult(100, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                new int[]{PackageManager.PERMISSION_GRANTED});
        await(() -> live.get().findViewById(R.id.rl_online).getVisibility() == View.GONE);
        Sim.Device dvr = Sim.device(DVR);
        live.pause();
        await(() -> !dvr.showing.contains(0));
        assertTrue(new File(root, "Thumbnail/" + DVR + "/CH1/Snapshot/Snapshot.png").exists());
    }

    @Test
    public void chosenChannelsAreSavedAndTheGridFollows() {
        openGrid("Dvr4chan2024");
        tile(3).findViewById(R.id.btn_monitor_place).performClick();
        SelectChannelActivity select = open(SelectChannelActivity.class, next(grid, SelectChannelActivity.class));
        ListView list = select.findViewById(R.id.mChannelList);
        // The picker lists all four channels. Select all turns into Clear, and a second tap turns
        // it back.
        assertEquals(4, list.getChildCount());
        Button all = select.findViewById(R.id.btn_select);
        all.performClick();
        settle();
        assertEquals(select.getString(R.string.txt_Clear), all.getText().toString());
        all.performClick();
        settle();
        assertEquals(select.getString(R.string.txt_Select_all), all.getText().toString());
        // Slots follow the order of the taps: Gate gets slot 0 and Back slot 1, while Yard and
        // Road become -1, giving "0,-1,-1,1" by channel index and "Gate Back - -" on the grid.
        list.getChildAt(0).findViewById(R.id.channel_lyt).performClick();
        list.getChildAt(3).findViewById(R.id.channel_lyt).performClick();
        click(select, R.id.bar_right_btn);
        assertTrue(select.isFinishing());
        assertEquals("0,-1,-1,1", query("SELECT group_concat(channel_monitor) FROM (SELECT channel_monitor FROM channel ORDER BY channel_index)"));
        assertEquals("Gate Back - -", names());
    }
}
