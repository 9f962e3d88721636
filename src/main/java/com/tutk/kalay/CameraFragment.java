/*
 * Shows one page of a camera's channel grid and starts the video in each slot. `create` packs the
 * device uid, the channel list and the page and layout numbers into arguments. `onCreate` finds
 * the device and camera by uid in `InitCamActivity`'s static lists, then maps each channel to a
 * page-local slot in `channelInfos` and `channelIds`. Each `onResume` rebuilds the
 * `AsymmetricRecyclerView` adapter; binding fills the per-slot view arrays, starts disconnected
 * channels and attaches video only while `videoShown` is true. A tap on a filled slot goes through
 * `openLiveView`, and a tap on an empty slot goes through `addChannel`.
 */
package com.tutk.kalay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.felipecsl.asymmetricgridview.AsymmetricItem;
import com.felipecsl.asymmetricgridview.AsymmetricRecyclerView;
import com.technaxx.easyip.R;
import com.tutk.IOTC.VideoMonitor;
import com.tutk.kalay.camera.CameraDevice;
import com.tutk.kalay.util.DelayedTaskScheduler;
import com.tutk.kalay.util.MessageHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

public class CameraFragment extends Fragment {

    /**
     * Argument keys written by `create` and read back in `onCreate`; the two must stay in step.
     */
    private static final String ARG_PARAM = "uid";
    private static final String ARG_CHANNELLIST = "list";
    private static final String ARG_PAGE = "page";
    private static final String ARG_COUNT = "count";
    private static final String ARG_VIEWS = "views";
    private static final String ARG_SUM = "sum";
    private static final String ARG_COLUMN = "columnCount";
    private static final String ARG_SAME = "isSame";

    private final int rowLimit = 10;
    /**
     * Sizes every per-slot array, so page-local slots and adapter positions must stay below 32.
     */
    private final int maxChannels = 32;

    private ArrayList<ChannelInfo> channelList;
    private DeviceInfo device;
    /**
     * Resolved in `onCreate` by case-insensitive uid match; if nothing matches it stays null, and
     * binding then logs and leaves filled slots unchanged.
     */
    CameraDevice camera;
    /**
     * Slots per page, used to convert between a channel's page-spanning `viewIndex` and its
     * page-local slot.
     */
    int viewCount = 0;
    private int pageIndex = 0;
    private int views;
    private int sum;
    private int columnCount;

    private boolean isSame;

    private View rootView;
    /**
     * These arrays run in parallel and are indexed by page-local slot; the view arrays are filled
     * during binding, so they stay null for slots never bound.
     */
    private TextView[] titleViews = new TextView[maxChannels];
    VideoMonitor[] monitors = new VideoMonitor[maxChannels];
    private ImageView[] imageViews = new ImageView[maxChannels];
    private ImageButton[] addButtons = new ImageButton[maxChannels];

    /**
     * A null entry marks an empty slot, which shows the add button instead of video.
     */
    ChannelInfo[] channelInfos = new ChannelInfo[maxChannels];
    int[] channelIds = new int[maxChannels];
    /**
     * The single pending delayed start, kept so it can be cancelled before another is scheduled.
     */
    private ScheduledFuture delayedIframeTask = null;
    private AsymmetricRecyclerView recyclerView;
    private GridAdapter adapter;
    private DelayedTaskScheduler taskScheduler;
    /**
     * Built in `onCreate` around `messageCallback`; it receives the delayed connection re-check
     * messages (what 10, `arg1` = slot).
     */
    private Handler handler = null;


    /**
     * Field initializers run at construction, so this callback exists before `onCreate` wraps it
     * in the handler.
     */
    private MessageHandler.MessageCallback messageCallback = new ChannelCheckCallback(this);

    /**
     * While false, binding still starts channels and sets thumbnails but does not attach cameras
     * to monitors or start showing.
     */
    private boolean videoShown = false;

    public CameraFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("MyFragment", "--[onCreate]--");
        // A retained fragment keeps this instance, and so its slot arrays, across configuration
        // changes instead of being recreated.
        setRetainInstance(true);

        handler = new MessageHandler<>(messageCallback);
        String uid = null;
        Bundle args = getArguments();
        if (args != null) {
            uid = args.getString(ARG_PARAM);
            channelList = args.getParcelableArrayList(ARG_CHANNELLIST);
            pageIndex = args.getInt(ARG_PAGE);
            viewCount = args.getInt(ARG_COUNT);
            views = args.getInt(ARG_VIEWS);
            sum = args.getInt(ARG_SUM);
            columnCount = args.getInt(ARG_COLUMN);
            isSame = args.getBoolean(ARG_SAME);
        }

        // Requires the uid argument that create sets. If no device matches, device stays
        // null, and openLiveView and addChannel dereference it.
        for (DeviceInfo dev : InitCamActivity.deviceList) {
            if (uid.equalsIgnoreCase(dev.uid)) {
                device = dev;
                break;
            }
        }

        // The camera is matched by its UID against the same uid.
        for (CameraDevice cam : InitCamActivity.cameraList) {
            if (uid.equalsIgnoreCase(cam.getUid())) {
                camera = cam;
                Log.i("MyFragment", "ChannelFragment: registerIOTCListener");
                break;
            }
        }

        for (ChannelInfo channel : channelList) {
            // viewIndex counts across all pages. With viewCount 4 and pageIndex 2, viewIndex
            // 9 gives slot 1. A result outside 0..31 makes the array writes throw.
            int slot = channel.viewIndex - viewCount * pageIndex;
            channelInfos[slot] = channel;
            channelIds[slot] = channel.channelIndex;

            Log.i("MyFragment", "Size = " + channelList.size() + "，ChannelIndex = " + channel.channelIndex + ", ChannelName = " + channel.channelName + "，MonitorIndex = "
                    + channel.viewIndex + "，ViewCount = " + viewCount + "，page = " + pageIndex
                    + "，index = " + slot);
        }

        // The scheduler is used only by `runPendingTasks`.
        taskScheduler = new DelayedTaskScheduler(2, 3, 10000L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("MyFragment", "--[onCreateView]--");
        rootView = inflater.inflate(R.layout.my_fragment, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoShown = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // `initView` runs on every resume, so the grid gets a fresh adapter each time the fragment
        // returns to the foreground.
        initView(rootView);
    }

    /**
     * Empty slots are ignored. For a filled slot, the current frame is saved as the channel
     * snapshot and a stop-all task is queued. Then live view opens with the device's credentials
     * and the slot's channel, and the activity, not the fragment, receives the result under
     * request code 1.
     */
    final void openLiveView(int index){
        Log.i("MyFragment", "跳转：index = " + index + ", info = " + channelInfos[index]);
        if (channelInfos[index] == null) {
            return;
        }

        Log.i("MyFragment", "index = " + index + "，SelChannelID = " + channelIds[index]);
        // The snapshot is written before the stop-all task is queued.
        takeSnapshot(channelIds[index]);

        runPendingTasks();

        Bundle data = new Bundle();
        data.putString("dev_uid", device.uid);
        data.putString("dev_uuid", device.uuid);
        data.putString("dev_nickname", device.nickname);
        data.putString("conn_status", getString(R.string.connstus_connected));
        data.putString("view_acc", device.viewAccount);
        data.putString("view_pwd", device.viewPassword);
        data.putInt("camera_channel", channelIds[index]);
        // This `MonitorIndex` is the page-local slot, whereas `addChannel` sends the page-spanning
        // index.
        data.putInt("MonitorIndex", index);
        data.putString("OriginallyUID", device.uid);
        data.putInt("OriginallyChannelIndex", channelIds[index]);

        Intent intent = new Intent();
        intent.putExtras(data);
        intent.setClass(getActivity(), DvrLiveViewNewActivity.class);
        getActivity().startActivityForResult(intent, 1);
    }

    /**
     * Only the uid is stored, and `onCreate` looks the `DeviceInfo` up again. Every channel's
     * `viewIndex` must fall within this page's range, or the slot mapping leaves 0..31.
     */
    public static CameraFragment create(DeviceInfo deviceInfo,
                                             ArrayList<ChannelInfo> channelList, int page, int count, int views, int sum, int columnCount, boolean isSame) {
        CameraFragment fragment = new CameraFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, deviceInfo.uid);
        args.putParcelableArrayList(ARG_CHANNELLIST, channelList);
        args.putInt(ARG_PAGE, page);
        args.putInt(ARG_COUNT, count);
        args.putInt(ARG_VIEWS, views);
        args.putInt(ARG_SUM, sum);
        args.putInt(ARG_COLUMN, columnCount);
        args.putBoolean(ARG_SAME, isSame);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Acts only on empty slots: it hides the monitor and title and resets the add button image.
     * Views still null because the slot was never bound are skipped.
     */
    final void resetSlot(int index) {
        if (channelInfos[index] == null) {
            if (monitors[index] != null) {
                monitors[index].setVisibility(View.GONE);
            }
            if (titleViews[index] != null) {
                titleViews[index].setVisibility(View.GONE);
            }
            if (addButtons[index] != null) {
                addButtons[index].setImageResource(R.drawable.btn_add_dvr_device_switch);
            }
        }
    }

    /**
     * Only empty slots open channel selection. The slot is turned back into a page-spanning index,
     * the inverse of `onCreate`'s mapping: page 2, `viewCount` 4, slot 1 gives 9. The fragment
     * itself starts the activity under request code 0.
     */
    final void addChannel(int index) {
        if (channelInfos[index] == null) {
            Log.i("MyFragment", "addChannel: index=" + (pageIndex * viewCount + index));
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("dev_uid", device.uid);
            bundle.putInt("MonitorIndex", pageIndex * viewCount + index);
            bundle.putString("dev_nickname", device.nickname);
            intent.putExtras(bundle);
            intent.setClass(getActivity(), SelectChannelActivity.class);
            startActivityForResult(intent, 0);
        }
    }

    public void runPendingTasks() {
        // `taskScheduler` is set in `onCreate`, so calls made before then do nothing.
        if (taskScheduler != null){
            taskScheduler.execute(new StopShowAllRunnable(this));
        }
    }

    private void initView(View rootView) {
        Log.i("MyFragment", "--[initView]--");
        recyclerView = (AsymmetricRecyclerView) rootView.findViewById(R.id.recyclerView);
        // A new item list and adapter are built on every call from the current `sum`, `views`,
        // `columnCount` and `isSame` values.
        adapter = new GridAdapter(new GridItemFactory().createItems(this.sum, this.views, columnCount - 1, isSame));
        recyclerView.setRequestedColumnCount(columnCount);

        recyclerView.setDebugging(true);
        recyclerView.setRequestedHorizontalSpacing(com.felipecsl.asymmetricgridview.Utils.dpToPx(getActivity(), 3.0F));
        // Only the first decoration is checked, so repeated `initView` calls on resume add the
        // spacing decoration once rather than stacking it.
        RecyclerView.ItemDecoration anDecor = recyclerView.getItemDecorationCount() > 0 ? recyclerView.getItemDecorationAt(0) : null;
        if (anDecor == null) {
            recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.recycler_padding)));
        }

        // The library adapter wraps `GridAdapter` and handles the uneven spans, while
        // `GridAdapter` supplies the items and the binding.
        recyclerView.setAdapter(new com.felipecsl.asymmetricgridview.AsymmetricRecyclerViewAdapter<>(getActivity(), recyclerView, adapter));
    }

    public void takeSnapshot(int channelNo) {
        // The path is Thumbnail/<uid>/CH<channelNo+1>/Snapshot/Snapshot.png, so channel 0
        // goes under CH1. mkdir creates a single level, so parents come first. Failures are
        // ignored.
        String folderPath = (Environment.getExternalStorageDirectory().getAbsolutePath() + "/Thumbnail/");
        File folderFile = new File(folderPath);
        File folderUid = new File(folderFile.getAbsolutePath() + File.separator + camera.getUid());
        File fileCaptureDir = new File(folderUid.getAbsolutePath() + File.separator + "Snapshot");
        File fileCaptureChannel = new File(folderUid.getAbsolutePath() + File.separator + "CH" + (channelNo + 1));
        File filesnapCaptureChannel = new File(fileCaptureChannel.getAbsolutePath() + File.separator + "Snapshot");

        if (!folderFile.exists()) {
            try {
                folderFile.mkdir();
            } catch (SecurityException se) { }
        }
        if (!folderUid.exists()) {
            try {
                folderUid.mkdir();
            } catch (SecurityException se) { }
        }
        if (!fileCaptureChannel.exists()) {
            try {
                fileCaptureChannel.mkdir();
            } catch (SecurityException se) { }
        }

        // A `Snapshot` folder is also made directly under the uid folder, apart from the
        // per-channel one that receives the file.
        if (!fileCaptureDir.exists()) {
            try {
                fileCaptureDir.mkdir();
            } catch (SecurityException se) { }
        }

        if (!filesnapCaptureChannel.exists()) {
            try {
                filesnapCaptureChannel.mkdir();
            } catch (SecurityException se) { }
        }

        // For channel 2 this gives `.../Thumbnail/<uid>/CH3/Snapshot/Snapshot.png`.
        String strfilesnap = filesnapCaptureChannel.getAbsoluteFile() + File.separator + "Snapshot" + ".png";
        camera.TK_setSnapshotByCurrentBitmap(channelNo, strfilesnap, 0L);
        Logger.logInfo("channelfrg", "==== StopShowSnapshot setSnapshot ==== mViewCount = " + viewCount + "  mSelectedChannel = " + channelNo);
    }

    /**
     * `notifyDataSetChanged` rebinds every item, so the new flag decides whether each connected
     * channel is attached and shown. Before the first resume the adapter is null and the flag is
     * only stored.
     */
    public void setVideoVisible(boolean visible) {
        videoShown = visible;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Cancelling first keeps at most one `ChannelStarter` pending, and each call restarts the
     * delay.
     */
    public void startShowDelayed(long ms) {
        cancelDelayedIframe();
        delayedIframeTask = DelayedTaskScheduler.schedule(iframeRunnable, ms);
    }

    public void cancelDelayedIframe() {
        if (delayedIframeTask != null) {
            Logger.logInfo("MyFragment", "==== reMoveDelayRunIframe ====");
            // `cancel(true)` also interrupts the task if it is already running.
            delayedIframeTask.cancel(true);
            delayedIframeTask = null;
        }
    }

    /**
     * Created at construction with this fragment, so it is ready before any delayed start is
     * scheduled.
     */
    private Runnable iframeRunnable = new ChannelStarter(this);

    /**
     * Every holder inflates the same `item_monitor` layout; `viewType` does not change the views.
     */
    class MonitorViewHolder extends RecyclerView.ViewHolder {

        private final VideoMonitor monitorView;
        private final ImageButton placeButton;
        private final ImageView imageView;
        private final TextView channelNameView;
        private final ImageView infoIcon;

        public MonitorViewHolder(ViewGroup parent, int viewType) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_monitor, parent, false));

            monitorView = (VideoMonitor) itemView.findViewById(R.id.mVideoMonitor);
            placeButton = (ImageButton) itemView.findViewById(R.id.btn_monitor_place);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            channelNameView = (TextView) itemView.findViewById(R.id.channel_name);
            infoIcon = (ImageView)itemView.findViewById(R.id.iv_has_info);
        }
    }

    /**
     * The items come from `GridItemFactory`, but binding indexes the slot arrays by adapter
     * position, so position equals page slot and the item count must not exceed 32.
     */
    class GridAdapter extends com.felipecsl.asymmetricgridview.AGVRecyclerViewAdapter<MonitorViewHolder> {

        private final List<DemoItem> items;
        /**
         * Outer fragment reference, reachable by classes that are handed this adapter.
         */
        final CameraFragment fragment = CameraFragment.this;

        GridAdapter(List<DemoItem> items) {
            this.items = items;
        }

        @Override
        public MonitorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MonitorViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(MonitorViewHolder holder, final int position) {
            // A recycled holder may bring a different `VideoMonitor`, so any monitor recorded for
            // this slot earlier is detached before the slot is rebound.
            if (monitors[position] != null) {
                monitors[position].TK_deattachCamera();
            }
            // Refreshed on every bind so `resetSlot` and the title code reach the holder currently
            // showing this slot.
            imageViews[position] = holder.imageView;
            titleViews[position] = holder.channelNameView;
            addButtons[position] = holder.placeButton;
            if (channelInfos[position] != null) {
                if (null == camera) {
                    Log.e("MyFragment", "---Camera为null，不显示画面, position = " + position);
                } else {
                    holder.placeButton.setVisibility(View.GONE);
                    holder.infoIcon.setVisibility(View.VISIBLE);
                    holder.monitorView.setVisibility(View.VISIBLE);
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.channelNameView.setVisibility(View.VISIBLE);
                    titleViews[position].setText(channelInfos[position].getChannelName());
                    // The camera's last bitmap for the channel becomes the tile background as a
                    // still frame, if one exists.
                    Bitmap bitmap = camera.getLastBitmap(channelInfos[position].channelIndex);
                    if (null != bitmap) {
                        imageViews[position].setBackground(new BitmapDrawable(getResources(), bitmap));
                    }
                    int channelId = channelIds[position];
                    // A disconnected channel is started, and message 10 is posted with the slot in
                    // `arg1` so `messageCallback` checks it again after 5000 ms.
                    if (!camera.TK_isChannelConnected(channelId)) {
                        camera.TK_start(channelId);
                        // re-check the connection of this slot after 5 seconds
                        Message msg = handler.obtainMessage(10);
                        msg.arg1 = position;
                        handler.sendMessageDelayed(msg, 5000);
                    }
                    monitors[position] = holder.monitorView;
                    holder.monitorView.TK_setMonitorListener(new GridItemMonitorListener(this, position));

                    // Video is attached only when both `videoShown` and the camera session are up;
                    // otherwise the monitor is recorded with its listener but left empty.
                    if (videoShown && camera.TK_isSessionConnected()) {
                        monitors[position].TK_attachCamera(camera, channelId);
                        Log.e("MyFragment", "startShow: mnSelChannelID:" + channelId + ", isRunSoft：" + NewMultiViewActivity.isCodecUnavailable);
                        // The static `NewMultiViewActivity.isCodecUnavailable` flag is forwarded
                        // as it stands on each bind.
                        camera.TK_startShow(channelId, true, NewMultiViewActivity.isCodecUnavailable, true);
                    }
                }
            } else {
                Log.e("MyFragment", "---视频信息为null，不显示画面, position = " + position);
                // Empty slot: only the add button is visible.
                holder.placeButton.setVisibility(View.VISIBLE);
                holder.infoIcon.setVisibility(View.GONE);
                holder.monitorView.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.GONE);
                holder.channelNameView.setVisibility(View.GONE);
            }

            final ImageButton placeButton = holder.placeButton;
            // `onBindViewHolder` runs on the UI thread, so `runOnUiThread` runs this button
            // binding at once rather than queuing it.
            getActivity().runOnUiThread(new ButtonBindRunnable(this, placeButton, position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public AsymmetricItem getItem(int position) {
            return items.get(position);
        }
    }
}
