/*
 * Tests the event list screen against the simulated camera. Each test saves a device, lets the
 * main screen connect it and opens the list with a viewer's extras. It then drives the range
 * wheel, date picker, type tabs or channel picker and checks the list and counters. The tests show
 * that the default camera answers a 12-hour search with three events, one fulltime and two motion,
 * and gives more events for longer ranges.
 */
package com.tutk.kalay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.technaxx.easyip.R;
import com.tutk.IOTC.Sim;
import com.tutk.kalay.model.CameraInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

/** The recorded events of a camera (J17) and the channel to search on a DVR (J18). */
@RunWith(RobolectricTestRunner.class)
public class EventListTest extends AppFixture {
    EventListActivity list;

    /** Saves the device, lets the main screen connect it, then opens the list with the bundle a live view sends. */
    static EventListActivity open(String uid, String pwd, int type) {
        save("Garden", uid, pwd, type);
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        // A DVR (type 2) gets four channel rows, CH1 to CH4 on monitors 0 to 3, before the main
        // screen loads it.
        for (int ch = 0; type == 2 && ch < 4; ch++) db.insertChannel(uid, "CH" + (ch + 1), ch, ch);
        startMain();
        Intent intent = viewerIntent(InitCamActivity.deviceList.get(0));
        // Only a DVR gets the type extra, and the DVR test then finds the channel button visible.
        if (type == 2) intent.putExtra("dev_type", 2);
        return open(EventListActivity.class, intent);
    }

    /** Picks a range on the search panel's wheel and confirms it. */
    void searchRange(int item) {
        list.findViewById(R.id.btn_event_search).performClick();
        // The wheel position picks the range: the tests show that 0 is the last 12 hours, 1 is the
        // last 24 hours and 2 opens the custom date dialog.
        list.searchWheel.setCurrentItem(item);
        list.screenButton.performClick();
        settle();
    }

    static long minutesAgo(long minutes) {
        return System.currentTimeMillis() - minutes * 60000L;
    }

    @Test
    public void opensOnTheLast12HoursNewestFirst() {
        list = open(CAM, "Garden2024", 0);
        List<CameraInfo> events = list.eventList;
        assertEquals(3, events.size());
        // Timestamps must fall strictly: newest first, and no two events share a time.
        for (int i = 1; i < events.size(); i++) assertTrue(events.get(i - 1).timestamp > events.get(i).timestamp);
        assertTrue(events.get(0).uid.startsWith("EVENT_CH0-"));
        assertEquals("3", text(list, R.id.txt_event_all_count));
        assertEquals("1", text(list, R.id.txt_event_fulltime_count));
        assertEquals("2", text(list, R.id.txt_event_motion_count));
        ListView view = list.findViewById(R.id.lst_event);
        assertEquals(3, view.getAdapter().getCount());
        assertEquals(View.GONE, list.findViewById(R.id.layout_loading).getVisibility());
        assertTrue(list.findViewById(R.id.btn_event_search).isEnabled());
    }

    @Test
    public void rangesAsk12h24hOrTheChosenDays() {
        // Moves the fourth event to 20 hours ago, outside the 12-hour range but inside 24 hours,
        // so only range 1 adds it: 3 events, then 4, then 3 again.
        Sim.device(CAM).events.get(3).time = minutesAgo(20 * 60);
        list = open(CAM, "Garden2024", 0);
        assertEquals(3, list.eventList.size());
        searchRange(1);
        assertEquals(4, list.eventList.size());
        searchRange(0);
        assertEquals(3, list.eventList.size());

        searchRange(2);
        // Choosing the custom range only opens the date dialog, and the list keeps its three
        // events until OK is tapped.
        assertEquals(3, list.eventList.size());
        View start = ShadowDialog.getLatestDialog().findViewById(R.id.btn_start_date);
        start.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_YEAR, -4);
        picker.updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // 4400 minutes is just over three days; the picker sets only a date, so the bound is loose
        // but still shows that the start moved back by days, not hours.
        assertFalse(list.startCalendar.getTimeInMillis() > minutesAgo(4400));
        start.getRootView().findViewById(R.id.btnOK).performClick();
        settle();
        // The four-day range reaches events older than 24 hours, which gives six.
        assertEquals(6, list.eventList.size());
    }

    @Test
    public void tabsFilterFulltimeAndMotionWithCounts() {
        list = open(CAM, "Garden2024", 0);
        View motion = list.findViewById(R.id.img_event_motion), fulltime = list.findViewById(R.id.img_event_fulltime);
        touch(motion, MotionEvent.ACTION_DOWN, 5, 5);
        // Read before settle, the motion counter is 0; it shows 2 only after the queued work has
        // run.
        assertEquals("0", text(list, R.id.txt_event_motion_count));
        settle();
        assertEquals(2, list.eventList.size());
        // The motion tab keeps only streamType 1 events, and the fulltime tab keeps only
        // streamType 0.
        for (CameraInfo e : list.eventList) assertEquals(1, e.streamType);
        assertEquals("2", text(list, R.id.txt_event_motion_count));
        assertEquals("3", text(list, R.id.txt_event_all_count));
        touch(fulltime, MotionEvent.ACTION_DOWN, 5, 5);
        settle();
        assertEquals(1, list.eventList.size());
        assertEquals(0, list.eventList.get(0).streamType);
    }

    @Test
    public void emptyAnswerShowsTheNoEventFooter() {
        Sim.device(CAM).events.clear();
        list = open(CAM, "Garden2024", 0);
        ListView view = list.findViewById(R.id.lst_event);
        assertEquals(0, list.eventList.size());
        // An empty answer gives no rows and a single footer carrying the no-event text.
        assertEquals(1, view.getFooterViewsCount());
        assertEquals(list.getString(R.string.txt_event_none), ((TextView) list.noResultFooter).getText().toString());
    }

    @Test
    public void offlineCameraShowsTheOfflineFooter() {
        Sim.device(CAM).online = false;
        list = open(CAM, "Garden2024", 0);
        ListView view = list.findViewById(R.id.lst_event);
        assertEquals(1, view.getFooterViewsCount());
        assertEquals(list.getString(R.string.connstus_disconnect), ((TextView) list.offlineFooter).getText().toString());
        // An offline camera also blocks new searches.
        assertFalse(list.findViewById(R.id.btn_event_search).isEnabled());
    }

    @Test
    public void dvrSearchesTheChosenChannelOrAll() {
        list = open(DVR, "Dvr4chan2024", 2);
        assertEquals(1, list.eventList.size());
        View channels = list.findViewById(R.id.btn_event_channel);
        assertEquals(View.VISIBLE, channels.getVisibility());
        channels.performClick();
        Intent pick = next(list, EventSelectChannelActivity.class);
        EventSelectChannelActivity select = open(EventSelectChannelActivity.class, pick);
        ListView rows = select.findViewById(R.id.mChannelList);
        // A four-channel DVR gives five rows; the fifth, position 4, is chosen below.
        assertEquals(5, rows.getAdapter().getCount());
        rows.getAdapter().getView(4, null, rows).findViewById(R.id.channel_lyt).performClick();
        select.findViewById(R.id.bar_right_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // Robolectric does not carry a finished screen's result back, so the select screen's
        // result is handed to the list by hand.
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        settle();
        // Row 4 sets channel 4, and the answer then holds events with index 0 and 1, where the
        // first search found only one event.
        assertEquals(4, list.channel);
        assertEquals(2, list.eventList.size());
        assertEquals(0, list.eventList.get(0).index);
        assertEquals(1, list.eventList.get(1).index);
    }
}
