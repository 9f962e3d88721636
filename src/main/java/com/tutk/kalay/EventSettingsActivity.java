/*
 * Lets the user switch motion detection for one camera on or off and pick its sensitivity.
 * onCreate finds the CameraDevice and DeviceInfo whose uuid and uid match the intent extras,
 * registers this activity for IOTC callbacks and asks the camera for its current motion settings.
 * Replies arrive in receiveIOCtrlData and are passed on as messages to messageHandler.
 * setMotionDetection sends a new value and arms a 20-second timeout while the loading overlay is
 * shown. The listener is unregistered on a back press and again in onDestroy.
 */
package com.tutk.kalay;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.technaxx.easyip.R;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.kalay.camera.CameraDevice;
import com.tutk.utils.LogUtils;

public class EventSettingsActivity extends Activity implements IRegisterIOTCListener {
    private CameraDevice camera;
    private DeviceInfo device;
    boolean enabled;
    LinearLayout sensLayout;
    Switch mainSwitch;
    TextView sensLeftText;
    TextView sensText;
    /**
     * Labels come from the motion_detection_ignore array; sensPosition indexes this array and is
     * also the key that setMotionDetection maps to a device value.
     */
    String[] sensOptions;
    String uid;
    String uuid;
    private final int SENS_LEVEL_0 = 0;
    private final int SENS_LEVEL_1 = 1;
    private final int SENS_LEVEL_2 = 2;
    private final int SENS_LEVEL_3 = 3;
    private final int DIRECTION_0 = 0;
    private final int DIRECTION_1 = 1;
    private final int MODE_0 = 0;
    private final int MODE_1 = 1;
    private final int MODE_2 = 2;
    int pendingSensPosition;
    /**
     * -1 means no sensitivity has been chosen yet, so setMotionDetection will not send while
     * enabled with this value.
     */
    int sensPosition = -1;
    /**
     * Set true once a motion command is sent, and reset when a send is abandoned.
     */
    private boolean updating;
    private Handler messageHandler;

    RelativeLayout loadingLayout;
    private Runnable timeoutTask;
    /**
     * When AppUtils.isPackageListed reports a match for this list, onCreate hides the action bar
     * instead of installing the custom title bar.
     */
    private String[] blockedPackages = new String[]{"com.tutk.shamolang"};

    public EventSettingsActivity() {
        this.enabled = true;
        this.pendingSensPosition = -1;
        this.uuid = "";
        this.uid = "";
        this.updating = false;
        // Both objects are created once here, so removeTimeout cancels the same Runnable instance
        // that setMotionDetection posts.
        timeoutTask = new EventSettingsTimeoutTask(this);
        messageHandler = new EventSettingsHandler(this);
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        // Request code 0 with RESULT_OK is the sensitivity picker returning; the "sens" extra
        // indexes sensOptions, so it must stay in range of that array.
        if (i == 0 && i2 == RESULT_OK) {
            int i3 = intent.getIntExtra("sens", 0);
            this.sensPosition = i3;
            this.sensText.setText(this.sensOptions[i3]);
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (!AppUtils.isPackageListed(this, this.blockedPackages)) {
            ActionBar actionBar = getActionBar();
            // 16 is ActionBar.DISPLAY_SHOW_CUSTOM, so the inflated titlebar layout replaces the
            // default title.
            actionBar.setDisplayOptions(16);
            actionBar.setCustomView(R.layout.titlebar);
            ((TextView) findViewById(R.id.bar_text)).setText(getText(R.string.txtEventSetting));
        } else {
            getActionBar().hide();
        }
        setContentView(R.layout.event_settings);
        loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
        loadingLayout.setVisibility(View.VISIBLE);
        // The dev_uuid and dev_uid extras must be present, because both loops below call
        // equalsIgnoreCase on them.
        Bundle extras = getIntent().getExtras();
        this.uuid = extras.getString("dev_uuid");
        this.uid = extras.getString("dev_uid");
        // Stops at the first camera whose uuid and uid both match, ignoring case; if none matches,
        // camera stays null and no motion request is made.
        for (CameraDevice next : InitCamActivity.cameraList) {
            if (this.uuid.equalsIgnoreCase(next.getUuid()) && this.uid.equalsIgnoreCase(next.getUid())) {
                this.camera = next;
                // The listener is registered before getMotionDetect, so the reply reaches
                // receiveIOCtrlData.
                next.TK_registerIOTCListener(this);
                this.camera.getMotionDetect();
                break;
            }
        }
        // The matching DeviceInfo supplies channelIndex to setMotionDetection, which gives up if
        // no device was found.
        for (DeviceInfo next2 : InitCamActivity.deviceList) {
            if (this.uuid.equalsIgnoreCase(next2.uuid) && this.uid.equalsIgnoreCase(next2.uid)) {
                this.device = next2;
                break;
            }
        }
        mainSwitch = findViewById(R.id.swMain);
        sensLeftText = findViewById(R.id.tvSens_left);
        // The sensitivity label, value and row all start disabled; only the main switch responds
        // at first.
        sensLeftText.setEnabled(false);
        sensText = findViewById(R.id.tvSens);
        sensText.setEnabled(false);
        sensLayout = findViewById(R.id.layoutSens);
        sensLayout.setEnabled(false);
        sensOptions = getResources().getStringArray(R.array.motion_detection_ignore);
        mainSwitch.setOnClickListener(new EventSettingsToggleListener(this));
        sensLayout.setOnClickListener(new SensitivityClickListener(this));
    }

    protected void onDestroy() {
        // Marks the activity inactive and cancels any pending timeout before unregistering, so the
        // timeout cannot fire after teardown.
        this.active = false;
        removeTimeout();
        if (this.camera != null) {
            Logger.logDebug("EventSettingsActivity", " ==== onDestroy ====");
            this.camera.TK_unregisterIOTCListener(this);
        }
        super.onDestroy();
    }

    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // RESULT_OK is returned before finishing.
        if (i == KeyEvent.KEYCODE_BACK) {
            // Unregistering before finish stops further callbacks into an activity that is
            // closing.
            if (this.camera != null) this.camera.TK_unregisterIOTCListener(this);
            setResult(RESULT_OK);
            finish();
        }
        return super.onKeyDown(i, keyEvent);
    }

    /**
     * Replies from other cameras are skipped by an identity check. The command type becomes
     * Message.what, and the channel and payload travel in the data Bundle, so messageHandler
     * processes them on its own thread.
     */
    public void receiveIOCtrlData(Camera camera, int i, int i2, byte[] data) {
        if (this.camera == camera) {
            Bundle bundle = new Bundle();
            bundle.putInt("sessionChannel", i);
            bundle.putByteArray("data", data);
            Message obtainMessage = this.messageHandler.obtainMessage();
            obtainMessage.what = i2;
            obtainMessage.setData(bundle);
            this.messageHandler.sendMessage(obtainMessage);
        }
    }

    boolean resumed;

    boolean active;

    /**
     * Removing a Runnable that is not queued has no effect, so this runs unconditionally before
     * each post and on teardown.
     */
    final void removeTimeout() {
        if (this.timeoutTask != null) {
            this.messageHandler.removeCallbacks(this.timeoutTask);
        }
    }


    /**
     * Shows the overlay and arms the timeout, then picks a value. Disabled sends 0. Enabled sends
     * 25, 50, 75 or 100 for sensPosition 0 to 3; for example, position 2 sends 75. Any other
     * position, or a missing camera or device, undoes the overlay and the timeout without sending
     * anything.
     */
    final void setMotionDetection(Boolean enabled) {
        LogUtils.I("EventSettingsActivity", "[SettingSwich]-ischeck = " + enabled + ", mSensPosition = " + sensPosition);
        int sens;
        loadingLayout.setVisibility(View.VISIBLE);
        // Cancelling first keeps at most one 20000 ms timeout pending, even if the switch is
        // toggled repeatedly.
        removeTimeout();
        messageHandler.postDelayed(timeoutTask, 20000);
        if (enabled) {
            // Map the selected sensitivity position to the value sent to the device
            switch (this.sensPosition) {
                case SENS_LEVEL_0:
                    sens = 25;
                    break;
                case SENS_LEVEL_1:
                    sens = 50;
                    break;
                case SENS_LEVEL_2:
                    sens = 75;
                    break;
                case SENS_LEVEL_3:
                    sens = 100;
                    break;
                default:
                    sens = -1;
                    break;
            }
        } else {
            sens = 0;
        }

        if (sens < 0 || this.camera == null || this.device == null) {
            removeTimeout();
            this.updating = false;
            loadingLayout.setVisibility(View.GONE);
            return;
        }

        // channelIndex from the DeviceInfo selects the channel; updating records that a send is in
        // flight.
        this.camera.setMotion(this.device.channelIndex, sens);
        this.updating = true;
    }

    @Override
    public void debugChannelInfo(Camera camera, int i, int i2) {
    }

    @Override
    public void debugIOCtrlData(Camera camera, int i, int i2, int i3, byte[] data) {
    }

    @Override
    public void debugSessionInfo(Camera camera, int i) {
    }

    @Override
    public void receiveChannelInfo(Camera camera, int i, int i2) {
    }

    @Override
    public void receiveFrameData(Camera camera, int i, int i2, int i3, boolean z) {
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int i, byte[] data, int i2, int i3, byte[] extraData, boolean z, int i4) {
    }

    @Override
    public void receiveFrameInfo(Camera camera, int i, long j, int i2, int i3, int i4, int i5) {
    }

    @Override
    public void receiveSessionInfo(Camera camera, int i) {
    }

    @Override
    public void retStartChannel(Camera camera, int i, int i2) {
    }

    @Override
    public void retStartListen(Camera camera, int i, Boolean bool) {
    }
}
