/*
 * Handles clicks from the DVR live-view screen with one switch on the view id, reading and
 * changing fields of the DvrLiveViewNewActivity passed in. Buttons cover channel renaming, full
 * screen, video quality, listening to and talking through the camera, the event list, horizontal
 * and vertical video modes, the quality panel, recording, snapshots and reconnecting. Most
 * branches act directly on myCamera and the activity's views. Longer work goes to Runnables posted
 * on mainHandler or run on the activity's scheduler. Portrait and landscape ids share a case, so
 * both layouts behave the same, and unknown ids fall to default and are ignored.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.technaxx.easyip.R;

import java.io.File;

class LiveViewClickListener implements View.OnClickListener {
    final DvrLiveViewNewActivity activity;

    LiveViewClickListener(DvrLiveViewNewActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // i holds the mode byte for the horizontal and vertical buttons, and stays 0 when
        // frameDropCount is outside 0 to 3.
        int i = 0;
        switch (view.getId()) {
            case R.id.bar_text:
                // The rename dialog is offered only once a device is loaded; the OK listener gets
                // the EditText and the dialog so it can read the name and dismiss.
                if (this.activity.myDevice != null) {
                    AlertDialog create = new AlertDialog.Builder(new ContextThemeWrapper(this.activity, R.style.HoloAlertDialog)).create();
                    create.setIcon(17301574);
                    View inflate = create.getLayoutInflater().inflate(R.layout.modify_dev_name, null);
                    create.setView(inflate);
                    ((TextView) inflate.findViewById(R.id.txt_titiletip)).setText(this.activity.getText(R.string.txtChannelName));
                    EditText editText = (EditText) inflate.findViewById(R.id.edtText);
                    Button button = (Button) inflate.findViewById(R.id.btnOK);
                    Button button2 = (Button) inflate.findViewById(R.id.btnCancel);
                    button.setOnClickListener(new RenameConfirmListener(this, editText, create));
                    button2.setOnClickListener(new RenameCancelListener(this, create));
                    create.show();
                    return;
                }
                return;
            case R.id.btnFullScreen:
                // Called from the UI thread, runOnUiThread runs the task at once.
                this.activity.runOnUiThread(new ForceLandscapeTask(this));
                return;
            case R.id.btnMAX:
                // The three quality buttons store 1, 3 or 5 in qualityLevel before applying it, so
                // the chosen level is kept on the activity; each one also hides the quality
                // progress.
                this.activity.qualityLevel = 1;
                this.activity.setVideoMode(this.activity.qualityLevel);
                this.activity.hideQvgaProgress();
                return;
            case R.id.btnMID:
                this.activity.qualityLevel = 3;
                this.activity.setVideoMode(this.activity.qualityLevel);
                this.activity.hideQvgaProgress();
                return;
            case R.id.btnMIN:
                this.activity.qualityLevel = 5;
                this.activity.setVideoMode(this.activity.qualityLevel);
                this.activity.hideQvgaProgress();
                return;
            case R.id.btnSound:
            case R.id.btn_sound:
                this.activity.hideQvgaProgress();
                // autoLive tracks whether audio from the camera is on. Turning it off stops that
                // audio, also ends talking for devType 0, and resets both sound buttons.
                if (this.activity.autoLive) {
                    this.activity.myCamera.TK_stopSoundToPhone(this.activity.cameraChannel);
                    this.activity.autoLive = false;
                    if (this.activity.myDevice.devType == 0) {
                        this.activity.myCamera.TK_stopSoundToDevice(this.activity.cameraChannel);
                        this.activity.talkingEnabled = false;
                    }
                    this.activity.sideSoundButton.setBackgroundResource(R.drawable.btn_land_sound_switch);
                    this.activity.soundSwitchButton.setBackgroundResource(R.drawable.btn_tb_sound_switch);
                } else {
                    // For devType 0, turning listening on first ends any talk session and resets
                    // the speaker buttons, so this branch never leaves both directions marked on;
                    // setSoundState is then given the new autoLive value.
                    if (this.activity.myDevice.devType == 0) {
                        this.activity.talkingEnabled = false;
                        this.activity.myCamera.TK_stopSoundToDevice(this.activity.cameraChannel);
                        this.activity.sideSpeakerButton.setBackgroundResource(R.drawable.btn_land_call_on_switch);
                        this.activity.speakerButton.setBackgroundResource(R.drawable.btn_call_on_switch);
                    }
                    this.activity.autoLive = true;
                    this.activity.setSoundState(this.activity.myCamera, this.activity.cameraChannel, this.activity.autoLive);
                }
                return;
            case R.id.btnSpeaker:
            case R.id.btn_speaker:
                // On API 23 and above the audio permission check must pass, otherwise the click
                // is dropped.
                if (Build.VERSION.SDK_INT >= 23 && !AppUtils.checkAudioPermission(this.activity)) {
                    return;
                }
                this.activity.hideQvgaProgress();
                // If talking, this ends it: the recording progress bar is hidden, devType 0 also
                // stops listening, and both speaker buttons are re-enabled with the idle drawable.
                if (this.activity.talkingEnabled) {
                    this.activity.recordingProgressBar.setVisibility(View.GONE);
                    if (this.activity.myDevice.devType == 0) {
                        this.activity.autoLive = false;
                        this.activity.myCamera.TK_stopSoundToPhone(this.activity.cameraChannel);
                    }
                    this.activity.talkingEnabled = false;
                    this.activity.soundToDeviceOn = false;
                    this.activity.myCamera.TK_stopSoundToDevice(this.activity.cameraChannel);
                    this.activity.sideSpeakerButton.setBackgroundResource(R.drawable.btn_land_call_on_switch);
                    this.activity.speakerButton.setBackgroundResource(R.drawable.btn_call_on_switch);
                    this.activity.sideSpeakerButton.setEnabled(true);
                    this.activity.speakerButton.setEnabled(true);
                    return;
                } else if (!AppUtils.canRecordAudio(activity.appContext)) {
                    Toast.makeText(this.activity, this.activity.getText(R.string.txt_permission), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // For devType 0, starting to talk ends listening and its pending start-listen
                    // Runnable and resets the sound buttons, mirroring the listen branch above.
                    if (this.activity.myDevice.devType == 0) {
                        this.activity.autoLive = false;
                        this.activity.myCamera.TK_stopSoundToPhone(this.activity.cameraChannel);
                        this.activity.removeStartListenRunnable();
                        this.activity.sideSpeakerButton.setEnabled(true);
                        this.activity.soundSwitchButton.setEnabled(true);
                        this.activity.sideSoundButton.setBackgroundResource(R.drawable.btn_land_sound_switch);
                        this.activity.soundSwitchButton.setBackgroundResource(R.drawable.btn_tb_sound_switch);
                    }
                    this.activity.talkingEnabled = true;
                    // Stop is called before start, so any earlier send to the device ends before a
                    // new one begins.
                    this.activity.myCamera.TK_stopSoundToDevice(this.activity.cameraChannel);
                    this.activity.myCamera.TK_startSoundToDevice(this.activity.cameraChannel);
                    // talkingEnabled was just set true, so both ternaries pick the talking
                    // drawables.
                    this.activity.speakerButton.setBackgroundResource(this.activity.talkingEnabled ? R.drawable.btn_lv_talking_h : R.drawable.btn_call_on_switch);
                    this.activity.sideSpeakerButton.setBackgroundResource(this.activity.talkingEnabled ? R.drawable.btn_lv_talking_s_h : R.drawable.btn_land_call_on_switch);
                    return;
                }
            case R.id.btn_eventlist:
                // Passes the device identity, credentials, connection status, channel and device
                // type to EventListActivity; request code 3 identifies this result when it
                // returns.
                Bundle bundle = new Bundle();
                bundle.putString("dev_uid", this.activity.myDevice.uid);
                bundle.putString("dev_uuid", this.activity.myDevice.uuid);
                bundle.putString("dev_nickname", this.activity.myDevice.nickname);
                bundle.putString("conn_status", this.activity.connStatus);
                bundle.putString("view_acc", this.activity.myDevice.viewAccount);
                bundle.putString("view_pwd", this.activity.myDevice.viewPassword);
                bundle.putInt("camera_channel", this.activity.cameraChannel);
                bundle.putInt("dev_type", this.activity.myDevice.devType);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(this.activity, EventListActivity.class);
                this.activity.startActivityForResult(intent, 3);
                return;
            case R.id.buttonHorizontal:
            case R.id.button_horizontal:
                if (this.activity.myCamera != null) {
                    // Maps the current mode to the next one: 0 becomes 2, 1 becomes 3, 2 becomes 0
                    // and 3 becomes 1, which flips bit 1 (value XOR 2). For example, mode 1 sends
                    // 3.
                    switch (this.activity.frameDropCount) {
                        case 0:
                            i = 2;
                            break;
                        case 1:
                            i = 3;
                            break;
                        case 2:
                            break;
                        case 3:
                            i = 1;
                            break;
                    }
                    Log.i(DvrLiveViewNewActivity.logTag, "设置模式-左右：" + i);
                    this.activity.myCamera.setVideoMode(this.activity.cameraChannel, (byte) i);
                    return;
                }
                return;
            case R.id.buttonQVGA:
            case R.id.button_QVGA:
                // Turning the panel off cancels the pending qvgaRunnable. Turning it on shows the
                // quality layout and posts qvgaRunnable 2000 ms later, removing any earlier post
                // first so only one is queued.
                if (this.activity.qvgaEnabled) {
                    this.activity.hideQvgaProgress();
                    this.activity.qvgaButtonLandscape.setBackgroundResource(R.drawable.btn_qvga_switch);
                    this.activity.qvgaEnabled = false;
                    this.activity.removeQvgaRunnable();
                } else {
                    this.activity.hideQvgaProgress();
                    this.activity.showVideoQualityLayout();
                    this.activity.qvgaButtonLandscape.setBackgroundResource(R.drawable.btn_lv_qvga_h);
                    this.activity.qvgaEnabled = true;
                    this.activity.removeQvgaRunnable();
                    this.activity.mainHandler.postDelayed(this.activity.qvgaRunnable, 2000);
                }
                return;
            case R.id.buttonRecording:
            case R.id.button_recording:
                StringBuilder sb = new StringBuilder();
                sb.append("buttonRecording    onClick---mIsRecording:");
                sb.append(this.activity.recordingActive);
                Log.i(DvrLiveViewNewActivity.logTag, sb.toString());
                // On API 23 and above, a failed storage permission check drops the click before
                // any state changes.
                if (Build.VERSION.SDK_INT >= 23 && !AppUtils.checkStoragePermission(this.activity)) {
                    return;
                }
                this.activity.hideQvgaProgress();
                // An active recording is stopped. Starting one needs more than 300 MB free, so
                // exactly 300 still shows the size toast.
                if (this.activity.recordingActive) {
                    this.activity.stopRecording();
                    return;
                } else if (this.activity.getAvailableStorageMb() <= 300) {
                    Toast.makeText(this.activity.appContext, R.string.recording_tips_size, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    this.activity.recordingProgressBar.setVisibility(View.VISIBLE);
                    // Recording starts only when the channel's video codec id is one of the six
                    // listed values; any other codec hides the progress bar and shows the format
                    // toast.
                    if (this.activity.myCamera.TK_getVideoCodecId(this.activity.cameraChannel) == 78 || this.activity.myCamera.TK_getVideoCodecId(this.activity.cameraChannel) == 80 || this.activity.myCamera.TK_getVideoCodecId(this.activity.cameraChannel) == 79 || this.activity.myCamera.TK_getVideoCodecId(this.activity.cameraChannel) == 76 || this.activity.myCamera.TK_getVideoCodecId(this.activity.cameraChannel) == 81 || this.activity.myCamera.TK_getVideoCodecId(this.activity.cameraChannel) == 82) {
                        // While recording, the snapshot and quality buttons are disabled in both
                        // orientations, and sound to the phone is started with the current
                        // autoLive flag.
                        this.activity.snapshotButtonPortrait.setEnabled(false);
                        this.activity.qvgaButtonPortrait.setEnabled(false);
                        this.activity.recordingActive = true;
                        this.activity.myCamera.TK_startSoundToPhone(this.activity.cameraChannel, this.activity.autoLive);
                        this.activity.recordButtonPortrait.setBackgroundResource(R.drawable.btn_lv_record_stop);
                        this.activity.snapshotButtonLandscape.setEnabled(false);
                        this.activity.qvgaButtonLandscape.setEnabled(false);
                        this.activity.recordButtonLandscape.setBackgroundResource(R.drawable.btn_lv_record_stop);
                        // Builds Record/<devUid>/CH<channel+1> under external storage; for
                        // example, channel 0 goes in CH1. Each level uses mkdir, which creates a
                        // single directory, so parents are made first. A SecurityException is
                        // swallowed and the path is used anyway.
                        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Record/");
                        File file2 = new File(file.getAbsolutePath() + File.separator + this.activity.devUid);
                        File file3 = new File(file2.getAbsolutePath() + File.separator + "CH" + (this.activity.cameraChannel + 1));
                        if (!file.exists()) {
                            try {
                                file.mkdir();
                            } catch (SecurityException unused) {
                            }
                        }
                        if (!file2.exists()) {
                            try {
                                file2.mkdir();
                            } catch (SecurityException unused2) {
                            }
                        }
                        if (!file3.exists()) {
                            try {
                                file3.mkdir();
                            } catch (SecurityException unused3) {
                            }
                        }
                        String buildRecordFileName = DvrLiveViewNewActivity.buildRecordFileName();
                        String absolutePath = file3.getAbsolutePath();
                        String separator = File.separator;
                        String recordPath = absolutePath + separator + buildRecordFileName;
                        // The thumbnail path reuses the recording file name with every "mp4"
                        // replaced by "png".
                        this.activity.lastSnapshotPath = file3.getAbsolutePath() + separator + buildRecordFileName.replace("mp4", "png");
                        // The recorder is started on the scheduler with the full file path, not
                        // inside this click handler.
                        this.activity.scheduler.execute(new RecordingStartTask(this, recordPath));
                        return;
                    }
                    this.activity.recordingProgressBar.setVisibility(View.GONE);
                    Toast.makeText(this.activity.appContext, R.string.recording_tips_format, Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.buttonSnapshot:
            case R.id.button_snapshot:
                this.activity.hideQvgaProgress();
                // Snapshots need the storage permission on API 23 and above, and mounted external
                // storage; otherwise the click does nothing further.
                if (Build.VERSION.SDK_INT >= 23 && !AppUtils.checkStoragePermission(this.activity)) {
                    return;
                }
                if (DvrLiveViewNewActivity.isExternalStorageMounted()) {
                    // Same three-level folder layout as recordings, rooted at Snapshot/ instead of
                    // Record/.
                    File file4 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Snapshot/");
                    File file5 = new File(file4.getAbsolutePath() + File.separator + this.activity.devUid);
                    File file6 = new File(file5.getAbsolutePath() + File.separator + "CH" + (this.activity.cameraChannel + 1));
                    if (!file4.exists()) {
                        try {
                            file4.mkdir();
                        } catch (SecurityException unused4) {
                        }
                    }
                    if (!file5.exists()) {
                        try {
                            file5.mkdir();
                        } catch (SecurityException unused5) {
                        }
                    }
                    if (!file6.exists()) {
                        try {
                            file6.mkdir();
                        } catch (SecurityException unused6) {
                        }
                    }
                    String buildSnapshotFileName = DvrLiveViewNewActivity.buildSnapshotFileName();
                    this.activity.lastSnapshotPath = file6.getAbsolutePath() + File.separator + buildSnapshotFileName;
                    if (this.activity.myCamera != null) {
                        // The listener is set before the snapshot call, so simpleCameraListener
                        // receives the camera's callbacks for this capture.
                        this.activity.myCamera.TK_setCameraListener(this.activity.simpleCameraListener);
                        // Only a true return sends message 98 to mainHandler; a false return shows
                        // nothing.
                        if (this.activity.myCamera.TK_setSnapshotByCurrentBitmap(this.activity.cameraChannel, this.activity.lastSnapshotPath, 0L)) {
                            this.activity.mainHandler.sendEmptyMessage(98);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case R.id.buttonVertical:
            case R.id.button_vertical:
                if (this.activity.myCamera != null) {
                    // Vertical mapping: 0 becomes 1, 1 becomes 0, 2 becomes 3 and 3 becomes 2,
                    // which flips bit 0 (value XOR 1). For example, mode 2 sends 3.
                    switch (this.activity.frameDropCount) {
                        case 0:
                            i = 1;
                            break;
                        case 1:
                            break;
                        case 2:
                            i = 3;
                            break;
                        case 3:
                            i = 2;
                            break;
                    }
                    Log.i(DvrLiveViewNewActivity.logTag, "设置模式-上下：" + i);
                    this.activity.myCamera.setVideoMode(this.activity.cameraChannel, (byte) i);
                    return;
                }
                return;
            case R.id.rl_online:
                // Clicks are ignored while connecting or when connectionStatusButton is null.
                // connStatus is compared with localized strings, so the status text decides the
                // branch.
                if (this.activity.connectionStatusButton != null && !this.activity.getText(R.string.connstus_connecting).toString().equals(this.activity.connStatus)) {
                    if (this.activity.getText(R.string.connstus_connected).toString().equals(this.activity.connStatus)) {
                        // When connected, the spinner and online layout are shown, the monitor is
                        // detached from the camera, and the 30-minute auto stop (1800000 ms) is
                        // re-armed before the start-show Runnable is posted.
                        this.activity.spinnerProgressBar.setVisibility(View.VISIBLE);
                        this.activity.onlineLayout.setVisibility(View.VISIBLE);
                        this.activity.playImage.setVisibility(View.GONE);
                        Log.e(DvrLiveViewNewActivity.logTag, "---progressBar show 2---");
                        if (this.activity.videoMonitor != null) {
                            this.activity.videoMonitor.TK_deattachCamera();
                        }
                        // Removing first keeps a single autoStop30MinRunnable pending across
                        // repeated clicks.
                        this.activity.removeAutoStopRunnable();
                        this.activity.mainHandler.postDelayed(this.activity.autoStop30MinRunnable, 1800000);
                        // Posted with zero delay, so it runs after this click handler returns.
                        this.activity.mainHandler.postDelayed(new DvrOnlineClickStartShowRunnable(this), 0);
                        return;
                    }
                    // For a wrong password, a password dialog is shown whose OK listener receives
                    // the entered text and the dialog.
                    if (this.activity.getText(R.string.connstus_wrong_password).toString().equals(this.activity.connStatus)) {
                        AlertDialog create2 = new AlertDialog.Builder(new ContextThemeWrapper(this.activity, R.style.HoloAlertDialog)).create();
                        create2.setIcon(17301574);
                        View inflate2 = create2.getLayoutInflater().inflate(R.layout.modify_dev_password, null);
                        create2.setView(inflate2);
                        ((TextView) inflate2.findViewById(R.id.txt_titiletip)).setText(this.activity.getText(R.string.txt_input_password));
                        EditText editText2 = (EditText) inflate2.findViewById(R.id.edtText);
                        Button button3 = (Button) inflate2.findViewById(R.id.btnOK);
                        Button button4 = (Button) inflate2.findViewById(R.id.btnCancel);
                        button3.setOnClickListener(new CameraRenameListener(this, editText2, create2));
                        button4.setOnClickListener(new DialogDismissClickListener(this, create2));
                        create2.show();
                        return;
                    } else if (this.activity.myCamera != null) {
                        // For any other status: disconnect, detach the monitor, then post the
                        // reconnect Runnable so it runs after this handler returns.
                        this.activity.myCamera.TK_disconnect();
                        if (this.activity.videoMonitor != null) {
                            this.activity.videoMonitor.TK_deattachCamera();
                        }
                        this.activity.mainHandler.postDelayed(new ReconnectCameraRunnable(this), 0);
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case R.id.tvTitle:
                // Same rename dialog as bar_text, but wired to CameraNameConfirmListener and
                // DismissDialogListener.
                if (this.activity.myDevice != null) {
                    AlertDialog create3 = new AlertDialog.Builder(new ContextThemeWrapper(this.activity, R.style.HoloAlertDialog)).create();
                    create3.setIcon(17301574);
                    View inflate3 = create3.getLayoutInflater().inflate(R.layout.modify_dev_name, null);
                    create3.setView(inflate3);
                    ((TextView) inflate3.findViewById(R.id.txt_titiletip)).setText(this.activity.getText(R.string.txtChannelName));
                    EditText editText3 = (EditText) inflate3.findViewById(R.id.edtText);
                    Button button5 = (Button) inflate3.findViewById(R.id.btnOK);
                    Button button6 = (Button) inflate3.findViewById(R.id.btnCancel);
                    button5.setOnClickListener(new CameraNameConfirmListener(this, editText3, create3));
                    button6.setOnClickListener(new DismissDialogListener(this, create3));
                    create3.show();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
