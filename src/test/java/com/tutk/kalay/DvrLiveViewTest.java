package com.tutk.kalay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.technaxx.easyip.R;
import com.tutk.IOTC.Sim;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.Arrays;

/** The DVR screens: the channel grid, one channel live, and the choice of channels in the grid. */
@RunWith(RobolectricTestRunner.class)
public class DvrLiveViewTest {
    static final String DVR = MainScreenTest.DVR;
    ChannelViewActivity grid;

    @Before
    public void setUp() {
        Sim.reset();
    }

    ChannelViewActivity openGrid(String pwd) {
        return openGrid(tapDvr(pwd));
    }

    /** Saves the DVR with channels 0-2 shown and 3 hidden, starts the main screen and taps the DVR's tile. */
    static Intent tapDvr(String pwd) {
        MainScreenTest.save("Shop", DVR, pwd, 2);
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        String[] names = {"Gate", "Yard", "Road", "Back"};
        for (int i = 0; i < 4; i++) db.insertChannel(DVR, names[i], i, i < 3 ? i : -1);
        NewMultiViewActivity main = Robolectric.buildActivity(NewMultiViewActivity.class).setup().get();
        MainScreenTest.settle();
        View image = ((ViewGroup) main.findViewById(R.id.cam_list_ll)).getChildAt(0).findViewById(R.id.item_image);
        MainScreenTest.touch(image, MotionEvent.ACTION_DOWN);
        MainScreenTest.touch(image, MotionEvent.ACTION_UP);
        MainScreenTest.settle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        while (intent.getComponent() == null) intent = shadowOf(main).getNextStartedActivity();
        return intent;
    }

    ChannelViewActivity openGrid(Intent intent) {
        grid = Robolectric.buildActivity(ChannelViewActivity.class, intent).setup().get();
        MainScreenTest.settle();
        MainScreenTest.settle();
        return grid;
    }

    /** The tiles of the page shown, in slot order. */
    ViewGroup tiles() {
        ViewPager pager = grid.findViewById(R.id.channelviewpager);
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

        tile(3).findViewById(R.id.btn_monitor_place).performClick();
        Intent add = shadowOf(grid).getNextStartedActivity();
        assertEquals(SelectChannelActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(3, add.getIntExtra("MonitorIndex", -1));

        tile(1).findViewById(R.id.mVideoMonitor).performClick();
        Intent live = shadowOf(grid).getNextStartedActivity();
        assertEquals(DvrLiveViewNewActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(1, live.getIntExtra("camera_channel", -1));

        grid.findViewById(R.id.view2_btn).performClick();
        MainScreenTest.settle();
        assertEquals(0, grid.getSharedPreferences("viewmode", 0).getInt(DVR, -1));
        assertEquals(2, grid.pagerAdapter.getCount());
        assertEquals(View.VISIBLE, grid.findViewById(R.id.indicator).getVisibility());
        assertEquals("Gate Yard", names());

        grid.findViewById(R.id.bar_text).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edtText)).setText("Shop 2");
        rename.findViewById(R.id.btnOK).performClick();
        assertEquals("Shop 2", text(grid, R.id.bar_text));
        assertEquals("Shop 2", column("SELECT dev_nickname FROM device"));
    }

    String column(String sql) {
        Cursor c = new DatabaseManager(grid).getReadableDatabase().rawQuery(sql, null);
        c.moveToFirst();
        String v = c.getString(0);
        c.close();
        return v;
    }

    @Test
    public void wrongPasswordIsAskedForSavedAndReconnects() {
        openGrid("nope");
        assertEquals(View.VISIBLE, grid.findViewById(R.id.layout_err).getVisibility());
        grid.findViewById(R.id.btn_errPW).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.edtText)).setText("Dvr4chan2024");
        ask.findViewById(R.id.btnOK).performClick();
        MainScreenTest.settle();
        MainScreenTest.settle();
        assertEquals("Dvr4chan2024", column("SELECT view_pwd FROM device"));
        assertEquals(grid.getString(R.string.connstus_connected), text(grid, R.id.btn_ConnectionStatus));
        assertEquals(Sim.device(DVR).channelNames[0], names().split(" ")[0]);
    }

    @Test
    public void offlineGridRetries() {
        Sim.device(DVR).online = false;
        openGrid("Dvr4chan2024");
        assertEquals(View.VISIBLE, grid.findViewById(R.id.layout_retry).getVisibility());
        Sim.device(DVR).online = true;
        grid.findViewById(R.id.btn_retry).performClick();
        MainScreenTest.settle();
        MainScreenTest.settle();
        assertEquals(View.GONE, grid.findViewById(R.id.layout_retry).getVisibility());
        assertEquals(grid.getString(R.string.connstus_connected), text(grid, R.id.btn_ConnectionStatus));
        assertEquals(Sim.device(DVR).channelNames[0], names().split(" ")[0]);
    }

    @Test
    public void weakPasswordIsChangedOnTheCamera() {
        Sim.Device dvr = Sim.device(DVR);
        dvr.password = "123456";
        dvr.online = false;
        Intent intent = tapDvr("123456");
        dvr.online = true;
        openGrid(intent);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        Dialog change = ShadowDialog.getLatestDialog();
        ((EditText) change.findViewById(R.id.edtOldPassword)).setText("123456");
        ((EditText) change.findViewById(R.id.edtNewPassword)).setText("Safer2024");
        ((EditText) change.findViewById(R.id.edtConfirmPassword)).setText("Safer2024");
        change.findViewById(R.id.btnOK).performClick();
        MainScreenTest.settle();
        assertEquals("Safer2024", dvr.password);
        assertEquals("Safer2024", column("SELECT view_pwd FROM device"));
        assertEquals(grid.getString(R.string.txt_Change_Password_Success), text(ShadowDialog.getLatestDialog(), R.id.tvText));
    }

    static void frames() throws InterruptedException {
        Thread.sleep(300);
        MainScreenTest.settle();
    }

    /** Waits for work the screen hands to its own threads (recording start and stop). */
    static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) Thread.sleep(50);
        MainScreenTest.settle();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void channelPlaysSnapshotsRecordsSwitchesRenamesAndSetsQuality() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        ShadowStatFs.registerStats(root, 100000, 100000, 100000);
        openGrid("Dvr4chan2024");
        tile(0).findViewById(R.id.mVideoMonitor).performClick();
        DvrLiveViewNewActivity live = Robolectric.buildActivity(DvrLiveViewNewActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
        frames();
        Sim.Device dvr = Sim.device(DVR);
        assertTrue(dvr.showing.contains(0));
        assertEquals(View.GONE, live.findViewById(R.id.rl_online).getVisibility());
        assertEquals("Gate", text(live, R.id.tvTitle));

        live.findViewById(R.id.buttonSnapshot).performClick();
        MainScreenTest.settle();
        assertEquals(1, new File(root, "Snapshot/" + DVR + "/CH1").listFiles().length);
        assertEquals(live.getString(R.string.tips_snapshot_ok), text(live, R.id.recording_tip));

        live.findViewById(R.id.buttonRecording).performClick();
        until(() -> dvr.recording != null);
        assertEquals(View.VISIBLE, live.findViewById(R.id.layoutRecording).getVisibility());
        live.findViewById(R.id.buttonRecording).performClick();
        until(() -> dvr.recording == null);
        assertEquals(1, new File(root, "Record/" + DVR + "/CH1").listFiles((d, n) -> n.endsWith(".mp4")).length);

        live.findViewById(R.id.bar_right_imgBtn).performClick();
        live.orientationPopup.getContentView().findViewById(R.id.btnCH2).performClick();
        frames();
        assertEquals("Yard", text(live, R.id.tvTitle));
        assertTrue(dvr.showing.contains(1));

        live.findViewById(R.id.tvTitle).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edtText)).setText("Porch");
        rename.findViewById(R.id.btnOK).performClick();
        MainScreenTest.settle();
        assertEquals("Porch", dvr.channelNames[1]);
        assertEquals("Porch", text(live, R.id.tvTitle));
        assertEquals("Porch", column("SELECT channel_name FROM channel WHERE channel_index = 1"));

        live.findViewById(R.id.btnMIN).performClick();
        MainScreenTest.settle();
        assertEquals(5, dvr.quality[1]);
    }

    @Test
    public void chosenChannelsAreSavedAndTheGridFollows() {
        openGrid("Dvr4chan2024");
        tile(3).findViewById(R.id.btn_monitor_place).performClick();
        SelectChannelActivity select = Robolectric.buildActivity(SelectChannelActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
        MainScreenTest.settle();
        ListView list = select.findViewById(R.id.mChannelList);
        assertEquals(4, list.getChildCount());
        Button all = select.findViewById(R.id.btn_select);
        all.performClick();
        MainScreenTest.settle();
        assertEquals(select.getString(R.string.txt_Clear), all.getText().toString());
        all.performClick();
        MainScreenTest.settle();
        assertEquals(select.getString(R.string.txt_Select_all), all.getText().toString());
        list.getChildAt(0).findViewById(R.id.channel_lyt).performClick();
        list.getChildAt(3).findViewById(R.id.channel_lyt).performClick();
        select.findViewById(R.id.bar_right_btn).performClick();
        MainScreenTest.settle();
        assertTrue(select.isFinishing());
        assertEquals("0,-1,-1,1", column("SELECT group_concat(channel_monitor) FROM (SELECT channel_monitor FROM channel ORDER BY channel_index)"));
        assertEquals("Gate Back - -", names());
    }
}
