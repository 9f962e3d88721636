/*
 * Dispatches clicks from the fisheye live view screen by view id: it renames through a dialog,
 * toggles two-way audio, switches to fullscreen, flips the video mode horizontally or vertically,
 * starts or stops recording, opens the quality picker, sets quality levels and arms a snapshot.
 * All state lives on the activity passed in; this listener flips its flags (talking, listening,
 * recording, qvgaSwitched, flagA) and calls the camera's TK_ methods on the activity's channel. On
 * API 23 and later the speaker, record and snapshot buttons return early if a permission check
 * fails. Record and snapshot files go under external storage in Record or Snapshot, then the
 * device UID, then CH plus the one-based channel.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.technaxx.easyip.R;

import java.io.File;

class EditNameActivity implements View.OnClickListener {
    final FisheyeLiveViewActivity activity;

    EditNameActivity(FisheyeLiveViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Renaming needs deviceInfo, so while it is null a tap on the title does nothing. The
            // dialog inflates modify_dev_name and is themed through a ContextThemeWrapper with
            // HoloAlertDialog.
            case R.id.tvTitle:
                if (activity.deviceInfo != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.HoloAlertDialog));
                    AlertDialog dialog = builder.create();
                    dialog.setIcon(android.R.drawable.ic_menu_more);
                    View layout = dialog.getLayoutInflater().inflate(R.layout.modify_dev_name, null);
                    dialog.setView(layout);
                    TextView txt_tips = (TextView) layout.findViewById(R.id.txt_titiletip);
                    txt_tips.setText(activity.getText(R.string.txtName));
                    final EditText edtDevice = (EditText) layout.findViewById(R.id.edtText);
                    Button btnOK = (Button) layout.findViewById(R.id.btnOK);
                    Button btnCancel = (Button) layout.findViewById(R.id.btnCancel);
                    // OK and Cancel each receive this listener and the dialog; saving the name and
                    // closing the dialog are left to DeviceNameConfirmListener and
                    // PopupCloseClickListener.
                    btnOK.setOnClickListener(new DeviceNameConfirmListener(this, edtDevice, dialog));
                    btnCancel.setOnClickListener(new PopupCloseClickListener(this, dialog));
                    dialog.show();
                }
                break;
            case R.id.btn_speaker: {
                // On API 23 and later, a failed checkAudioPermission returns before any audio
                // state changes.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!AppUtils.checkAudioPermission(activity)) {
                        return;
                    }
                }

                activity.updateQualityUi();

                // A tap while talking ends outgoing audio: the progress bar is hidden, device
                // audio stops, and the speaker button gets its idle icon and stays enabled.
                if (activity.talking) {
                    activity.recordingProgressBar.setVisibility(View.GONE);
                    int mode = activity.deviceInfo.devType;
                    // For devType 0 or 3, talking and listening are kept apart: this branch also
                    // stops phone audio, the talk-start branch below stops phone audio before
                    // talking, and the listen-start branch stops talking.
                    if (mode == 0 || mode == 3) {
                        activity.listening = false;
                        activity.camera.TK_stopSoundToPhone(activity.channel);
                    }
                    activity.talking = false;
                    activity.soundToDeviceOn = false;
                    activity.camera.TK_stopSoundToDevice(activity.channel);
                    activity.speakerButton.setBackgroundResource(R.drawable.btn_land_call_on_switch);
                    activity.speakerButton.setEnabled(true);
                } else {
                    // Talking starts only if canRecordAudio allows it; otherwise a permission
                    // toast is shown and no flag changes.
                    if (AppUtils.canRecordAudio(activity.context)) {
                        int mode = activity.deviceInfo.devType;
                        if (mode == 0 || mode == 3) {
                            activity.listening = false;
                            activity.camera.TK_stopSoundToPhone(activity.channel);
                            // Listening was just turned off, so the sound button is reset to its
                            // idle icon and enabled again.
                            activity.cancelDelayRunStartListen();
                            activity.soundButton.setEnabled(true);
                            activity.soundButton.setBackgroundResource(R.drawable.btn_land_sound_switch);
                        }
                        activity.talking = true;
                        // Stopping before starting means a start never directly follows another
                        // start on this channel.
                        activity.camera.TK_stopSoundToDevice(activity.channel);
                        activity.camera.TK_startSoundToDevice(activity.channel);
                        // talking was set to true just above, so the talking drawable is the one
                        // applied.
                        activity.speakerButton.setBackgroundResource(activity.talking ? R.drawable.btn_lv_talking_s_h : R.drawable.btn_land_call_on_switch);
                    } else {
                        Toast.makeText(activity, activity.getText(R.string.txt_permission), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
            case R.id.btn_sound: {
                activity.updateQualityUi();

                // Turning listening off stops phone audio and, for devType 0 or 3, device audio as
                // well, then restores the idle sound icon.
                if (activity.listening) {
                    activity.camera.TK_stopSoundToPhone(activity.channel);
                    activity.listening = false;

                    int mode = activity.deviceInfo.devType;
                    if (mode == 0 || mode == 3) {
                        activity.camera.TK_stopSoundToDevice(activity.channel);
                        activity.talking = false;
                    }
                    activity.soundButton.setBackgroundResource(R.drawable.btn_land_sound_switch);
                } else {
                    // Turning listening on first ends any talking for devType 0 or 3, then passes
                    // the true flag to setSoundState; the sound button icon is not changed in this
                    // branch.
                    int mode = activity.deviceInfo.devType;
                    if (mode == 0 || mode == 3) {
                        activity.talking = false;
                        activity.camera.TK_stopSoundToDevice(activity.channel);
                        activity.speakerButton.setBackgroundResource(R.drawable.btn_land_call_on_switch);
                    }
                    activity.listening = true;
                    activity.setSoundState(activity.camera, activity.channel, activity.listening);
                }
            }
            break;
            case R.id.btn_FullScreen_Hard:
            case R.id.btn_FullScreen:
                // Both fullscreen buttons share one runnable, which is run on the UI thread.
                activity.runOnUiThread(new FisheyeFullScreenRunnable(this));
                break;
            default:
                // Ids not matched by the outer switch land in this one; an id matched by neither
                // does nothing.
                switch (id) {
                    case R.id.button_horizontal: {
                        if (activity.camera != null) {
                            int mode = 0;
                            // The four display modes act like two bits: the horizontal button
                            // flips the value 2 and keeps the value 1, so 0 and 2 swap and 1 and 3
                            // swap. For example, displayMode 1 gives mode 3. A displayMode outside
                            // 0 to 3 sends 0.
                            switch (activity.displayMode) {
                                case 0:
                                    mode = 2;
                                    break;
                                case 1:
                                    mode = 3;
                                    break;
                                case 2:
                                    mode = 0;
                                    break;
                                case 3:
                                    mode = 1;
                                    break;
                            }
                            Log.i("FisheyeLiveViewActivity", "设置模式-左右：" + mode);
                            // The mode goes to the camera as a byte; displayMode itself is not
                            // written here.
                            activity.camera.setVideoMode(activity.channel, (byte) mode);
                        }
                        break;
                    }

                    case R.id.button_vertical:
                        if (activity.camera != null) {
                            int mode = 0;
                            // The vertical button flips the value 1 and keeps the value 2, so 0
                            // and 1 swap and 2 and 3 swap. For example, displayMode 2 gives mode
                            // 3, and nothing is sent when the camera is null.
                            switch (activity.displayMode) {
                                case 0:
                                    mode = 1;
                                    break;
                                case 1:
                                    mode = 0;
                                    break;
                                case 2:
                                    mode = 3;
                                    break;
                                case 3:
                                    mode = 2;
                                    break;
                            }
                            Log.i("FisheyeLiveViewActivity", "设置模式-上下：" + mode);
                            activity.camera.setVideoMode(activity.channel, (byte) mode);
                        }
                        break;
                    // 录像
                    case R.id.button_recording: {
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (!AppUtils.checkStoragePermission(activity)) {
                                return;
                            }
                        }

                        activity.updateQualityUi();
                        // While recording, a tap only calls stopRecording; otherwise free space
                        // and codec are checked before anything starts.
                        if (activity.recording) {
                            activity.stopRecording();
                        } else {
                            long availabelSize = activity.getAvailableStorageMb();
                            // getAvailableStorageMb must report more than 300; a value of 300 or
                            // less shows the size toast and nothing starts.
                            if (availabelSize > 300) {
                                activity.recordingProgressBar.setVisibility(View.VISIBLE);
                                // Recording needs the channel's video codec id to be one of 76,
                                // 78, 79, 80, 81 or 82. Any other id hides the progress bar again
                                // and shows the format toast. The id is read anew for each
                                // comparison.
                                if (activity.camera.TK_getVideoCodecId(activity.channel) != 78
                                        && activity.camera.TK_getVideoCodecId(activity.channel) != 80
                                        && activity.camera.TK_getVideoCodecId(activity.channel) != 79
                                        && activity.camera.TK_getVideoCodecId(activity.channel) != 76
                                        && activity.camera.TK_getVideoCodecId(activity.channel) != 81
                                        && activity.camera.TK_getVideoCodecId(activity.channel) != 82) {
                                    // 视频不支持录像
                                    activity.recordingProgressBar.setVisibility(View.GONE);
                                    Toast.makeText(activity.context, R.string.recording_tips_format, Toast.LENGTH_SHORT).show();
                                } else {
                                    // The snapshot, quality and both flip buttons are disabled and
                                    // the recording flag is set before the file path is built or
                                    // recording is handed to the scheduler.
                                    activity.snapshotButton.setEnabled(false);
                                    activity.qvgaButton.setEnabled(false);
                                    activity.verticalButton.setEnabled(false);
                                    activity.horizontalButton.setEnabled(false);
                                    activity.recording = true;
                                    // Phone audio is started with the current listening flag
                                    // passed along with the channel.
                                    activity.camera.TK_startSoundToPhone(activity.channel, activity.listening);
                                    activity.recordButton.setBackgroundResource(R.drawable.btn_lv_record_stop);
                                    File baseFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Record/");
                                    File uidFolder = new File(baseFolder.getAbsolutePath() + File.separator + activity.deviceUid);
                                    File deviceFolder = new File(uidFolder.getAbsolutePath() + File.separator + "CH" + (activity.channel + 1));
                                    // File.mkdir creates only the last directory of a path, so
                                    // Record, then the UID folder, then CHn are created in that
                                    // order. For channel 0 the last folder is CH1.
                                    if (!baseFolder.exists()) {
                                        try {
                                            baseFolder.mkdir();
                                        } catch (SecurityException e) {
                                        }
                                    }
                                    if (!uidFolder.exists()) {
                                        try {
                                            uidFolder.mkdir();
                                        } catch (SecurityException e) {
                                        }
                                    }
                                    if (!deviceFolder.exists()) {
                                        try {
                                            deviceFolder.mkdir();
                                        } catch (SecurityException e) {
                                        }
                                    }

                                    // snapshotPath reuses the record file name with every "mp4"
                                    // replaced by "png", so it points next to the video in the
                                    // same CHn folder.
                                    String recordPath = FisheyeLiveViewActivity.buildRecordFileName();
                                    String mPath = deviceFolder.getAbsolutePath() + File.separator + recordPath;
                                    activity.snapshotPath = deviceFolder.getAbsolutePath() + File.separator + recordPath.replace("mp4", "png");
                                    // The recorder is started on the activity's scheduler with the
                                    // full video path, not on the click thread.
                                    activity.scheduler.execute(new StartRecordingRunnable(this, mPath));
                                }
                            } else {
                                Toast.makeText(activity.context, R.string.recording_tips_size, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                    case R.id.button_QVGA:
                        // The quality button toggles a picker; when the picker is open, a tap
                        // closes it and cancels its pending auto-close.
                        if (activity.qvgaSwitched) {
                            activity.updateQualityUi();
                            activity.qvgaButton.setBackgroundResource(R.drawable.btn_land_qvga_switch);
                            activity.qvgaSwitched = false;
                            activity.cancelDelayRunQVGA();
                        } else {
                            // Opening the picker clears barsVisible, hides the toolbar and title
                            // bar with slide animations (each only if present), shows the quality
                            // layout and highlights the button.
                            activity.barsVisible = false;

                            if (activity.toolbarLayout != null) {
                                activity.toolbarLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bottombar_slide_hide));
                                activity.toolbarLayout.setVisibility(View.INVISIBLE);
                            }
                            if (activity.titleBarLayout != null) {
                                activity.titleBarLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.topbar_slide_hide));
                                activity.titleBarLayout.setVisibility(View.GONE);
                            }

                            activity.updateQualityUi();
                            activity.showQualityLayout();

                            activity.qvgaButton.setBackgroundResource(R.drawable.btn_lv_qvga_h);
                            activity.qvgaSwitched = true;
                            // Any earlier qvgaRunnable is cancelled before a new one is posted
                            // 2000 ms later, so repeated opens leave only one pending.
                            activity.cancelDelayRunQVGA();
                            activity.handler.postDelayed(activity.qvgaRunnable, 2000);
                        }
                        break;
                    case R.id.btn_DewarpMode:
                        activity.toggleDewarpMode();
                        break;
                    case R.id.btnMAX:
                        // The three quality buttons store level 1, 3 or 5 on the activity, apply
                        // it through changeVideoQuality, then refresh the quality UI.
                        activity.qualityLevel = 1;
                        activity.changeVideoQuality(activity.qualityLevel);
                        activity.updateQualityUi();
                        break;
                    case R.id.btnMID:
                        activity.qualityLevel = 3;
                        activity.changeVideoQuality(activity.qualityLevel);
                        activity.updateQualityUi();
                        break;
                    case R.id.btnMIN:
                        activity.qualityLevel = 5;
                        activity.changeVideoQuality(activity.qualityLevel);
                        activity.updateQualityUi();
                        break;
                    case R.id.button_snapshot: {
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (!AppUtils.checkStoragePermission(activity)) {
                                return;
                            }
                        }

                        activity.updateQualityUi();

                        // A snapshot needs mounted external storage; if storage is not mounted,
                        // the tap does nothing beyond the quality UI refresh.
                        boolean result = FisheyeLiveViewActivity.isExternalStorageMounted();
                        if (result) {
                            // Folders are made one level at a time, as for recording: Snapshot,
                            // then the UID folder, then CH plus the one-based channel.
                            File baseFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Snapshot/");
                            File uidFolder = new File(baseFolder.getAbsolutePath() + File.separator + activity.deviceUid);
                            File deviceFolder = new File(uidFolder.getAbsolutePath() + File.separator + "CH" + (activity.channel + 1));
                            if (!baseFolder.exists()) {
                                try {
                                    baseFolder.mkdir();
                                } catch (SecurityException e) {
                                }
                            }
                            if (!uidFolder.exists()) {
                                try {
                                    uidFolder.mkdir();
                                } catch (SecurityException e) {
                                }
                            }
                            if (!deviceFolder.exists()) {
                                try {
                                    deviceFolder.mkdir();
                                } catch (SecurityException e) {
                                }
                            }
                            // No image is written here; only snapshotPath is set and flagA is
                            // raised.
                            activity.snapshotPath = deviceFolder.getAbsolutePath() + File.separator + FisheyeLiveViewActivity.buildSnapshotFileName();
                            activity.flagA = true;
                        }
                    }
                    break;
                }
        }
    }

}
