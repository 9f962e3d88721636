/*
 * Reads the device from the Intent extras and looks up its CameraDevice in
 * InitCamActivity.cameraList; if one is found, it registers the IOTC and RDT listeners and
 * searches the last 12 hours. A search clears both lists, shows the loading layout, disables the
 * search button, arms a 15-second timeout and sends one request per channel, while pendingReplies
 * counts the answers still owed. Each answer is parsed into filteredList, which applyFilter sorts
 * and narrows into eventList for the adapter. loadLocalFiles then marks events already downloaded
 * and refreshes the list on the UI thread. The handler, listeners and timeoutTask all call back
 * into this activity through its package fields.
 */
package com.tutk.kalay;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.technaxx.easyip.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;
import com.tutk.kalay.camera.CameraDevice;
import com.tutk.kalay.camera.TimeRangePacketBuilder;
import com.tutk.kalay.model.CameraInfo;
import com.tutk.kalay.util.EventStorage;
import com.tutk.kalay.util.MessageHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/**
 * The events recorded on a camera: asks the camera (1537) for the events of a time range and lists
 * the answer (1538) newest first, filtered to all, full-time or motion events. A tap downloads and
 * plays the event, a long press streams it from the camera.
 */
public class EventListActivity extends Activity implements AdapterView.OnItemLongClickListener {
    /**
     * Which wheel the search panel shows; viewMode starts on SEARCH.
     */
    enum ViewMode { CHANNEL, SEARCH }

    /** The search-range wheel position, kept for the next time the panel opens. */
    static int savedSearchRange;

    /**
     * devUuid selects the CameraDevice (compared ignoring case); devUid selects the channel group
     * and the folder of downloaded files.
     */
    String devUid;
    String devUuid;
    private String devNickname;
    private String viewAccount;
    private String viewPassword;
    /**
     * Either a camera channel index or channelInfos.size(), which on a type-2 device means all
     * channels.
     */
    int channel;
    /**
     * Type 2 turns on multi-channel behaviour: the channel button, the all-channel search and the
     * CH label on each row.
     */
    int deviceType;
    /**
     * Null when no device matches devUuid; onCreate then stops once the views are built.
     */
    CameraDevice camera;
    /**
     * Replaced by the matching group's list; it stays empty when no group's name equals devUid.
     */
    List<ChannelInfo> channelInfos = new ArrayList<>();

    private final EventListMessageHandler messageCallback = new EventListMessageHandler(this);
    Handler handler = new MessageHandler<>(messageCallback);
    private final EventListIOTCListener iotcListener = new EventListIOTCListener(this);
    private final EventDownloadListener downloadListener = new EventDownloadListener(this);
    /**
     * Posted as the 15-second search timeout, and also run directly when the last expected answer
     * arrives.
     */
    private final Runnable timeoutTask = new EventListUpdater(this);

    /** The events shown (filtered, newest first) and all events the camera answered. */
    List<CameraInfo> eventList = new ArrayList<>();
    List<CameraInfo> filteredList = new ArrayList<>();
    BaseAdapter eventAdapter;
    ListView listView;
    View offlineFooter;
    View noResultFooter;
    View loadingLayout;
    View maskingLayout;
    View searchLayout;
    View channelLayout;
    Button searchButton;
    Button screenButton;
    ImageView allTab;
    ImageView fulltimeTab;
    ImageView motionTab;
    TextView allCountText;
    TextView fulltimeCountText;
    TextView motionCountText;
    ViewPager searchWheel;
    ViewPager channelWheel;
    RangeAdapter rangeAdapter;
    List<String> wheelChannelLabels = new ArrayList<>();
    ViewMode viewMode = ViewMode.SEARCH;

    /**
     * Set fresh on each showCustomSearchDialog call, with start one day before stop.
     */
    Calendar startCalendar;
    Calendar stopCalendar;
    /**
     * Epoch milliseconds of the range that search() repeats.
     */
    long startTime;
    long stopTime;
    /** The type asked from the camera (0 = all); currentFilterType picks the shown ones (-1 = all). */
    int eventType = 0;
    int currentFilterType = -1;
    int searchRange;
    int tempStartIndex;
    int selectedPosition;
    int pendingSeekPos;
    /**
     * Number of end-flagged answers still expected: one per request sent by the last search.
     */
    private int pendingReplies;
    /**
     * True from beginSearch until removeTimeout runs.
     */
    boolean searchPending;
    boolean searching;
    boolean maskingShown;
    boolean timeoutFired;
    String selectedFile;

    /**
     * localTime formats each event's time for the CameraInfo built in parseEventList; fileTime
     * gives the yyyyMMdd-HHmmss part matched against downloaded file names.
     */
    private final SimpleDateFormat localTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    private final SimpleDateFormat fileTime = new SimpleDateFormat("yyyyMMdd-HHmmss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar bar = getActionBar();
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        bar.setCustomView(R.layout.titlebar);
        setContentView(R.layout.event_list);

        Bundle extras = getIntent().getExtras();
        // The starting Intent must carry extras; missing int keys read as 0.
        devUid = extras.getString("dev_uid");
        devUuid = extras.getString("dev_uuid");
        devNickname = extras.getString("dev_nickname");
        viewAccount = extras.getString("view_acc");
        viewPassword = extras.getString("view_pwd");
        channel = extras.getInt("camera_channel");
        deviceType = extras.getInt("dev_type");
        ((TextView) findViewById(R.id.bar_text)).setText(devNickname);

        // The first device whose uuid matches, ignoring case, wins.
        for (CameraDevice device : InitCamActivity.cameraList) {
            if (device.getUuid().equalsIgnoreCase(devUuid)) {
                camera = device;
                break;
            }
        }
        // There is no break, so if several groups share the name, the last one wins.
        for (ChannelGroup group : InitCamActivity.channelGroups) {
            if (group.name.equals(devUid)) {
                channelInfos = group.channels;
            }
        }

        listView = (ListView) findViewById(R.id.lst_event);
        // Both footers are plain padded TextViews; noResultFooter is removed at the start of every
        // search.
        offlineFooter = footer(R.string.connstus_disconnect);
        noResultFooter = footer(R.string.txt_event_none);
        eventAdapter = new EventAdapter();
        listView.setAdapter(eventAdapter);
        listView.setOnItemClickListener(new EventListItemClickListener(this));
        listView.setOnItemLongClickListener(this);
        loadingLayout = findViewById(R.id.layout_loading);
        maskingLayout = findViewById(R.id.layout_event_mask);
        searchLayout = findViewById(R.id.layout_event_search);
        searchButton = (Button) findViewById(R.id.btn_event_search);
        searchButton.setOnClickListener(new SearchPanelClickListener(this));
        Button channelButton = (Button) findViewById(R.id.btn_event_channel);
        channelButton.setOnClickListener(new EventListClickListener(this));
        channelButton.setVisibility(deviceType == 2 ? View.VISIBLE : View.GONE);
        screenButton = (Button) searchLayout.findViewById(R.id.btnOK);
        screenButton.setOnClickListener(new EventTimeClickListener(this));
        searchLayout.findViewById(R.id.btnCancel).setOnClickListener(new HideBarClickListener(this));
        searchWheel = (ViewPager) findViewById(R.id.pager_event_range);
        rangeAdapter = new RangeAdapter(Arrays.asList(getResources().getStringArray(R.array.event_search_range)));
        searchWheel.setAdapter(rangeAdapter);
        // Restores the wheel from the static savedSearchRange, which outlives this activity
        // instance.
        searchWheel.setCurrentItem(savedSearchRange);

        allTab = (ImageView) findViewById(R.id.img_event_all);
        fulltimeTab = (ImageView) findViewById(R.id.img_event_fulltime);
        motionTab = (ImageView) findViewById(R.id.img_event_motion);
        allCountText = (TextView) findViewById(R.id.txt_event_all_count);
        fulltimeCountText = (TextView) findViewById(R.id.txt_event_fulltime_count);
        motionCountText = (TextView) findViewById(R.id.txt_event_motion_count);
        allTab.setOnTouchListener(new FilterTabListener(-1));
        fulltimeTab.setOnTouchListener(new FilterTabListener(0));
        motionTab.setOnTouchListener(new EventListTouchListener(this, allTab, fulltimeTab, motionTab));

        // Without a matching camera, no listeners are registered and no search runs, so the list
        // stays empty.
        if (camera == null) {
            return;
        }
        camera.TK_registerIOTCListener(iotcListener);
        camera.TK_registerRDTListener(downloadListener);
        // The list opens on the last 12 hours; an offline camera shows the offline footer instead.
        stopTime = System.currentTimeMillis();
        // 12 * 3600 * 1000L is 43,200,000 ms; the L suffix makes the product a long.
        startTime = stopTime - 12 * 3600 * 1000L;
        // Only channel 0's connection is checked, even for multi-channel devices, because every
        // request below is sent on channel 0.
        if (camera.TK_isChannelConnected(0)) {
            search();
        } else {
            handler.sendEmptyMessage(8);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timeout keeps a pending search from firing into a destroyed activity.
        removeTimeout();
        if (camera != null) {
            camera.TK_unregisterIOTCListener(iotcListener);
            camera.TK_unRegisterRDTListener(downloadListener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            // Returning from request 0 only rescans local files, so new downloads get their play
            // marker.
            loadLocalFiles();
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // The chosen row is a list position; the row after the channels stands for all of them.
            int pos = data.getIntExtra("clickpos", 0);
            // With 4 channels, position 2 picks channelInfos.get(2).channelIndex, while position 4
            // gives 4, which search() treats as all channels.
            channel = pos < channelInfos.size() ? channelInfos.get(pos).channelIndex : channelInfos.size();
            search();
        }
    }

    private View footer(int text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setPadding(24, 24, 24, 24);
        return view;
    }

    /** Repeats the last search (range and channel). */
    private void search() {
        // channel == channelInfos.size() is the all-channels marker, and it is honoured only for
        // type-2 devices.
        if (deviceType == 2 && channel == channelInfos.size()) {
            searchAllChannels(startTime, stopTime, eventType);
        } else {
            searchChannelEvents(startTime, stopTime, eventType, channel);
        }
    }

    void searchChannelEvents(long start, long stop, int type, int ch) {
        beginSearch(1);
        // The request always goes out on IOTC channel 0; the channel being searched is carried
        // inside the packet.
        camera.TK_sendIOCtrlToChannel(0, 1537, TimeRangePacketBuilder.buildTimeRangePacket(ch, type, start, stop));
    }

    void searchAllChannels(long start, long stop, int type) {
        // One end-flagged answer is expected per channel; all requests are sent at once, so the
        // answers may arrive in any order.
        beginSearch(channelInfos.size());
        for (ChannelInfo info : channelInfos) {
            camera.TK_sendIOCtrlToChannel(0, 1537, TimeRangePacketBuilder.buildTimeRangePacket(info.channelIndex, type, start, stop));
        }
    }

    /**
     * Everything shown is cleared before sending, so rows from an earlier search never mix with
     * the new answers.
     */
    private void beginSearch(int replies) {
        pendingReplies = replies;
        eventList.clear();
        filteredList.clear();
        eventAdapter.notifyDataSetChanged();
        listView.removeFooterView(noResultFooter);
        loadingLayout.setVisibility(View.VISIBLE);
        searchButton.setEnabled(false);
        searchPending = true;
        // Removing first means only one 15000 ms timeout is ever pending.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, 15000);
    }

    void removeTimeout() {
        handler.removeCallbacks(timeoutTask);
        searchPending = false;
    }

    /** One 1538 answer: ch@0, count@4, endFlag@8, then 76-byte entries (STimeDay, channel, type, status, seconds, file). */
    void parseEventList(byte[] data) {
        // Entry k starts at 12 + 76k, e.g. the third entry (k = 2) at 164; its first 8 bytes are
        // the time and the 60 bytes from offset 16 are the file name.
        int count = Packet.byteArrayToInt_Little(data, 4);
        for (int k = 0; k < count; k++) {
            int o = 12 + 76 * k;
            long time = new AVIOCTRLDEFs.STimeDay(Arrays.copyOfRange(data, o, o + 8)).getTimeInMillis();
            // trim() strips the zero padding of the fixed 60-byte name, since it removes every
            // character up to and including space.
            CameraInfo event = new CameraInfo(new String(data, o + 16, 60).trim(), localTime.format(time), data[o + 10]);
            event.timestamp = time;
            // Entry byte 8 is the channel and byte 9 the event type the filters use; byte 10 goes
            // to the constructor.
            event.index = data[o + 8];
            event.streamType = data[o + 9];
            // Answers accumulate here across the replies of a multi-channel search.
            filteredList.add(event);
        }
        // The list is rebuilt after every answer, so rows appear before the search has finished.
        applyFilter();
        // Only an answer whose end flag (byte 8) is 1 counts down, e.g. a 3-channel search needs 3
        // such answers; at zero the timeout is cancelled and its task run at once to finish the
        // search.
        if (data[8] == 1 && --pendingReplies <= 0) {
            handler.removeCallbacks(timeoutTask);
            timeoutTask.run();
        }
    }

    /**
     * The counts use every answered event (type 0 as full-time, 1 as motion), not just the shown
     * ones, and a negative currentFilterType keeps all events before sorting with
     * EventRecordComparator.
     */
    private void applyFilter() {
        eventList.clear();
        int fulltime = 0;
        int motion = 0;
        for (CameraInfo event : filteredList) {
            if (event.streamType == 0) fulltime++;
            if (event.streamType == 1) motion++;
            if (currentFilterType < 0 || event.streamType == currentFilterType) eventList.add(event);
        }
        Collections.sort(eventList, new EventRecordComparator(this));
        allCountText.setText(String.valueOf(filteredList.size()));
        fulltimeCountText.setText(String.valueOf(fulltime));
        motionCountText.setText(String.valueOf(motion));
        // The adapter is never notified in this method; loadLocalFiles posts the refresh.
        loadLocalFiles();
    }

    /** A filter tab asks the camera again; the counts come with the answer. */
    void applyFilterType(int type) {
        search();
    }

    /** Marks the events whose file was already downloaded (port 3, as DownPlaybackActivity does). */
    void loadLocalFiles() {
        // Downloaded files are looked for in the storage directory under a folder named devUid.
        File dir = new File(EventStorage.getStorageDir(this) + "/" + devUid);
        String[] names = dir.list(new VideoFileFilter(this));
        // dir.list returns null when the folder is missing or cannot be read, which is treated as
        // no downloads.
        List<String> files = names == null ? new ArrayList<String>() : Arrays.asList(names);
        for (CameraInfo event : filteredList) {
            // An event named "cam-xyz" matches a file named "cam-" plus its fileTime string plus
            // ".mp4"; names without a '-' after their first character are skipped.
            if (event.uid.indexOf('-') > 0 && files.contains(event.uid.substring(0, event.uid.indexOf('-')) + "-" + fileTime.format(event.timestamp) + ".mp4")) {
                // Port is only set here; the events themselves are rebuilt from new answers on
                // each search.
                event.port = 3;
            }
        }
        // runOnUiThread runs at once on the UI thread and otherwise posts there, so the refresh is
        // always done on the UI thread.
        runOnUiThread(new EventListRefreshTask(this));
    }

    /**
     * Builds a new dialog on each call with start one day ago and stop now; the picker listeners
     * update the buttons, and SearchConfirmListener handles OK.
     */
    void showCustomSearchDialog() {
        stopCalendar = Calendar.getInstance();
        startCalendar = Calendar.getInstance();
        startCalendar.add(Calendar.DAY_OF_YEAR, -1);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        View view = getLayoutInflater().inflate(R.layout.event_search_custom, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        Button startDate = (Button) view.findViewById(R.id.btn_start_date);
        Button startTimeButton = (Button) view.findViewById(R.id.btn_start_time);
        Button endDate = (Button) view.findViewById(R.id.btn_end_date);
        Button endTime = (Button) view.findViewById(R.id.btn_end_time);
        startDate.setText(dateFormat.format(startCalendar.getTime()));
        startTimeButton.setText(timeFormat.format(startCalendar.getTime()));
        endDate.setText(dateFormat.format(stopCalendar.getTime()));
        endTime.setText(timeFormat.format(stopCalendar.getTime()));
        startDate.setOnClickListener(new DatePickerClickListener(this, new EventStartDateListener(this, startDate, dateFormat, endDate, endTime, timeFormat)));
        startTimeButton.setOnClickListener(new TimePickerClickListener(this, new TimePickerListener(this, startTimeButton, timeFormat, endTime)));
        endDate.setOnClickListener(new EndDatePickerClickListener(this, new EventEndDateListener(this, endDate, dateFormat)));
        endTime.setOnClickListener(new EndTimePickerClickListener(this, new EventTimeSetListener(this, endTime, timeFormat)));
        view.findViewById(R.id.btnOK).setOnClickListener(new SearchConfirmListener(this, dialog));
        view.findViewById(R.id.btnCancel).setOnClickListener(new EventSearchCancelListener(this, dialog));
        dialog.show();
    }

    /** A long press streams the event from the camera; with debug on, on the screen that shows the stream figures. */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows shift positions, so they are subtracted before eventList is indexed.
        position -= listView.getHeaderViewsCount();
        // Out-of-range positions, such as a footer, and a disconnected channel 0 return false, so
        // the press is not consumed.
        if (position < 0 || position >= eventList.size() || !camera.TK_isChannelConnected(0)) {
            return false;
        }
        CameraInfo event = eventList.get(position);
        // The time is broken down in GMT, so the STimeDay passed on is GMT rather than local;
        // MONTH is zero-based, hence the +1.
        Calendar gmt = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        gmt.setTimeInMillis(event.timestamp);
        Bundle bundle = new Bundle();
        bundle.putString("dev_uuid", devUuid);
        bundle.putString("dev_uid", devUid);
        bundle.putString("dev_nickname", devNickname);
        // The event's own channel is passed, not the activity's channel, which may be the
        // all-channels marker.
        bundle.putInt("camera_channel", event.index);
        bundle.putString("view_acc", viewAccount);
        bundle.putString("view_pwd", viewPassword);
        bundle.putInt("event_type", event.streamType);
        bundle.putString("event_uuid", event.uid);
        bundle.putByteArray("event_time2", AVIOCTRLDEFs.STimeDay.parseContent(gmt.get(Calendar.YEAR), gmt.get(Calendar.MONTH) + 1,
                gmt.get(Calendar.DAY_OF_MONTH), gmt.get(Calendar.DAY_OF_WEEK), gmt.get(Calendar.HOUR_OF_DAY), gmt.get(Calendar.MINUTE), gmt.get(Calendar.SECOND)));
        Intent intent = new Intent(this, Logger.debugEnabled ? PlaybackActivity.class : PlaybackNewActivity.class);
        intent.putExtras(bundle);
        // Request code 1; onActivityResult takes no action for it.
        startActivityForResult(intent, 1);
        return true;
    }

    /** The All (-1) and Full-time (0) tabs; EventListTouchListener is the Motion one. */
    class FilterTabListener implements View.OnTouchListener {
        final int type;

        FilterTabListener(int type) {
            this.type = type;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            allTab.setImageResource(type < 0 ? R.drawable.btn_event_all_h : R.drawable.btn_event_all);
            fulltimeTab.setImageResource(type == 0 ? R.drawable.btn_event_fulltime_h : R.drawable.btn_event_fulltime);
            motionTab.setImageResource(R.drawable.ic_motiondetect);
            currentFilterType = type;
            // applyFilterType starts a new search, and the counts are then set to "0" here until
            // the answers refill them through applyFilter.
            applyFilterType(currentFilterType);
            allCountText.setTextColor(getResources().getColor(type < 0 ? R.color.white : R.color.black));
            fulltimeCountText.setTextColor(getResources().getColor(type == 0 ? R.color.white : R.color.black));
            motionCountText.setTextColor(getResources().getColor(R.color.black));
            tempStartIndex = 0;
            selectedPosition = 0;
            allCountText.setText("0");
            fulltimeCountText.setText("0");
            motionCountText.setText("0");
            // Returning false lets the touch pass on to the view.
            return false;
        }
    }

    class EventAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return eventList.size();
        }

        @Override
        public Object getItem(int position) {
            return eventList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Recycled rows are reused, and every field is set on each call so no old values
            // remain.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.event_list_item, parent, false);
            }
            CameraInfo event = eventList.get(position);
            String type = InitCamActivity.getEventTypeText(EventListActivity.this, event.streamType, false);
            ((TextView) view.findViewById(R.id.txtEventTime)).setText(event.password);
            ((TextView) view.findViewById(R.id.txtEventType)).setText(deviceType == 2 ? type + " CH" + (event.index + 1) : type);
            // INVISIBLE keeps the row's layout the same whether or not the play marker is shown.
            view.findViewById(R.id.play_img).setVisibility(event.port == 3 ? View.VISIBLE : View.INVISIBLE);
            return view;
        }
    }

    /** The range wheel: one page per label. */
    class RangeAdapter extends PagerAdapter {
        final List<String> labels;

        RangeAdapter(List<String> labels) {
            this.labels = labels;
        }

        /**
         * Lets the ViewPager redraw its pages after the labels change.
         */
        void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return labels.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is the TextView itself, so comparing identities is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView view = new TextView(EventListActivity.this);
            view.setText(labels.get(position));
            view.setGravity(android.view.Gravity.CENTER);
            // The page must be added to the container here and is removed again in destroyItem.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
