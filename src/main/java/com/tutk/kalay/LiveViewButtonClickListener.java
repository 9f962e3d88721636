/*
 * Click dispatcher for the live view screen. It switches on the clicked view's id and drives the
 * activity's camera, flags and buttons directly. The audio controls keep the listen flag autoStart
 * and the talk flag talkingStarted consistent, and devType 0 makes the two exclusive. Snapshot and
 * recording build per-device, per-channel folders under external storage and store the target file
 * in pendingTag. The remaining cases toggle the quality and PTZ panels, flip the picture, open the
 * edit, event list or rename screens, and either start, re-prompt or reconnect the stream
 * according to connStatus.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.technaxx.easyip.R;
import com.tutk.kalay.util.DelayedTaskScheduler;

import java.io.File;

/**
 * Single click handler for the live view; each button id and its alternate-layout twin share one
 * case.
 */
class LiveViewButtonClickListener implements View.OnClickListener {

    /**
     * The listener keeps no state of its own; every case reads and writes this activity's fields
     * and calls its methods.
     */
    LiveViewButtonClickListener(LiveViewNewActivity liveViewNewActivity) {
        activity = liveViewNewActivity;
    }

    //监听各种点击操作
    public void onClick(View view) {
        int id = view.getId();
        // Declared once and reused by both the edit-device case and the event-list case.
        Intent intent;
        switch (id) {
            case R.id.btnSound:
            case R.id.btn_sound:
                // Every control first resets the quality popup state.
                activity.resetQvgaUi();
                // autoStart is the listen flag; true means phone audio is on, so this branch turns
                // listening off.
                if (activity.autoStart) {
                    activity.camera.TK_stopSoundToPhone(activity.cameraChannel);
                    activity.autoStart = false;
                    // In talk mode 0 listening and talking are exclusive, so turning sound off
                    // also ends talking.
                    if (activity.cameraInfo.devType == 0) {
                        //关闭对讲
                        activity.camera.TK_stopSoundToDevice(activity.cameraChannel);
                        activity.talkingStarted = false;
                    }
                    // Both sound buttons are redrawn as off so that the two layouts show the same
                    // state.
                    activity.soundButton.setBackgroundResource(R.drawable.btn_land_sound_switch);
                    activity.soundSwitchButton.setBackgroundResource(R.drawable.btn_tb_sound_switch);
                } else {
                    // In mode 0, starting to listen first stops talking and redraws the talk
                    // buttons as idle.
                    if (activity.cameraInfo.devType == 0) {
                        activity.talkingStarted = false;
                        activity.camera.TK_stopSoundToDevice(activity.cameraChannel);
                        // talkingStarted was cleared just above, so these ternaries always pick
                        // the idle drawables.
                        activity.speakerSwitchButton.setBackgroundResource(
                                activity.talkingStarted ? R.drawable.btn_lv_talking_h
                                        : R.drawable.btn_call_on_switch);
                        activity.speakerButton.setBackgroundResource(
                                activity.talkingStarted ? R.drawable.btn_lv_talking_s_h
                                        : R.drawable.btn_land_call_on_switch);
                    }

                    activity.autoStart = true;
                    // The only call in this branch that acts on listening; it receives the camera,
                    // the channel and the flag just set to true.
                    activity.setSoundState(activity.camera, activity.cameraChannel, activity.autoStart);
                }
                break;
            case R.id.btnSpeaker:
            case R.id.btn_speaker:
                // Below API 23 permissions are granted at install, so only newer versions need the
                // runtime check.
                if ((Build.VERSION.SDK_INT < 23) || AppUtils.checkAudioPermission(activity)) {
                    activity.resetQvgaUi();
                    // A press while talking ends the talk session; otherwise the press tries to
                    // start one.
                    if (activity.talkingStarted) {
                        activity.recordingProgressBar.setVisibility(View.GONE);
                        // Mode 0 cannot listen while talking, so listening was already off and
                        // stays off.
                        if (activity.cameraInfo.devType == 0) {
                            activity.autoStart = false;
                            activity.camera.TK_stopSoundToPhone(activity.cameraChannel);
                        }
                        activity.talkingStarted = false;
                        activity.speakingStarted = false;
                        //关闭对讲
                        activity.camera.TK_stopSoundToDevice(activity.cameraChannel);
                        activity.speakerButton.setBackgroundResource(R.drawable.btn_land_call_on_switch);
                        activity.speakerSwitchButton.setBackgroundResource(R.drawable.btn_call_on_switch);
                        // Both talk buttons are enabled again so the next press can start a new
                        // session.
                        activity.speakerButton.setEnabled(true);
                        activity.speakerSwitchButton.setEnabled(true);
                    } else if (AppUtils.canRecordAudio(activity.activityContext)) {
                        if (activity.cameraInfo.devType == 0) {
                            activity.autoStart = false;
                            activity.camera.TK_stopSoundToPhone(activity.cameraChannel);
                            // Besides stopping phone audio, the pending listen task is cancelled
                            // before talking begins.
                            activity.cancelListenTask();
                            activity.speakerButton.setEnabled(true);
                            activity.soundSwitchButton.setEnabled(true);
                            activity.soundButton.setBackgroundResource(R.drawable.btn_land_sound_switch);
                            activity.soundSwitchButton.setBackgroundResource(R.drawable.btn_tb_sound_switch);
                        }
                        activity.talkingStarted = true;
                        //启动对讲
                        activity.camera.TK_stopSoundToDevice(activity.cameraChannel);
                        // Follows a stop call on the same channel, so the talk session always
                        // starts from a stopped state.
                        activity.camera.TK_startSoundToDevice(activity.cameraChannel);
                        activity.speakerSwitchButton.setBackgroundResource(
                                activity.talkingStarted ? R.drawable.btn_lv_talking_h
                                        : R.drawable.btn_call_on_switch);
                        activity.speakerButton.setBackgroundResource(
                                activity.talkingStarted ? R.drawable.btn_lv_talking_s_h
                                        : R.drawable.btn_land_call_on_switch);
                    } else {
                        Toast.makeText(activity, activity.getText(R.string.txt_permission), Toast.LENGTH_SHORT).show();
                    }
                }
                // Returns rather than breaks; the effect is the same since nothing follows the
                // switch.
                return;
            case R.id.buttonSnapshot:
            case R.id.button_snapshot:
                //抓拍，开启存储权限
                if ((Build.VERSION.SDK_INT < 23) || AppUtils.checkStoragePermission(activity)) {
                    // Reached only with storage access; without it the case returns and nothing is
                    // reset.
                    activity.resetQvgaUi();
                    // If external storage is not mounted, the press does nothing beyond the
                    // quality popup reset above.
                    if (LiveViewNewActivity.isSdCardMounted()) {
                        //停止监控
                        activity.finishing = false;
                        // Snapshots go to Snapshot/<uid>/CH<n>, with n one-based, so channel 0
                        // becomes CH1.
                        File snapRoot = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Snapshot/");
                        File snapDeviceFolder = new File(snapRoot.getAbsolutePath() + File.separator + activity.deviceUid);
                        // For example, channel 2 of a device gives the folder Snapshot/<uid>/CH3.
                        File snapChannelFolder = new File(snapDeviceFolder.getAbsolutePath() + File.separator + "CH" + (activity.cameraChannel + 1));
                        // Each level is created separately because mkdir makes one directory only;
                        // failures are ignored and the capture is still requested.
                        if (!snapRoot.exists()) {
                            try {
                                snapRoot.mkdir();
                            } catch (SecurityException ex) {
                            }
                        }
                        if (!snapDeviceFolder.exists()) {
                            try {
                                snapDeviceFolder.mkdir();
                            } catch (SecurityException ex) {
                            }
                        }
                        if (!snapChannelFolder.exists()) {
                            try {
                                snapChannelFolder.mkdir();
                            } catch (SecurityException ex) {
                            }
                        }
                        // The path is kept in pendingTag so the camera listener can find the saved
                        // image.
                        activity.pendingTag = snapChannelFolder.getAbsolutePath() + File.separator + LiveViewNewActivity.generateSnapshotFileName();

                        // With no camera the folders are still created and pendingTag is still
                        // set, but no snapshot is requested.
                        if (activity.camera != null) {
                            // The listener is set again before the snapshot so the result reaches
                            // this activity.
                            activity.camera.TK_setCameraListener(activity.cameraListener);
                            // The snapshot is written to pendingTag, the same path the listener
                            // uses to locate the image.
                            activity.camera.TK_setSnapshot(activity.cameraChannel, activity.pendingTag);
                        }
                    }
                } else {
                    // Unlike the granted path, a missing permission returns without resetting the
                    // quality popup.
                    return;
                }
                break;
            case R.id.buttonRecording:
            case R.id.button_recording:
                if ((Build.VERSION.SDK_INT < 23) || AppUtils.checkStoragePermission(activity)) {
                    activity.resetQvgaUi();
                    // recordingStarted chooses between start and stop. Starting needs more than
                    // 300 MB free, so a value of exactly 300 is refused and 301 proceeds.
                    if (!activity.recordingStarted) {
                        //判断存储卡中的硬盘空间是否足够,小于300M提示
                        if (activity.getAvailableStorageMb() > 300) {
                            // The spinner is shown before the codec check and hidden again on
                            // every refusal path.
                            activity.recordingProgressBar.setVisibility(View.VISIBLE);
                            // Only these codec ids can be recorded; any other codec shows the
                            // format toast.
                            if (activity.camera.TK_getVideoCodecId(activity.cameraChannel) == 78
                                    || activity.camera.TK_getVideoCodecId(activity.cameraChannel) == 80
                                    || activity.camera.TK_getVideoCodecId(activity.cameraChannel) == 79
                                    || activity.camera.TK_getVideoCodecId(activity.cameraChannel) == 76
                                    || activity.camera.TK_getVideoCodecId(activity.cameraChannel) == 81
                                    || activity.camera.TK_getVideoCodecId(activity.cameraChannel) == 82) {
                                //禁止抓拍，质量调节不可用
                                activity.snapshotSwitchButton.setEnabled(false);
                                activity.qvgaSwitchButton.setEnabled(false);
                                // Set before the worker runs, so a second press in the meantime
                                // takes the stop branch.
                                activity.recordingStarted = true;
                                // Restarts phone audio with the current listen flag so the
                                // recording has a sound stream.
                                activity.camera.TK_startSoundToPhone(activity.cameraChannel, activity.autoStart);
                                //将开始录像按钮切换到暂停录像
                                activity.recordingSwitchButton.setBackgroundResource(R.drawable.btn_lv_record_stop);
                                // Snapshot and quality stay disabled on both layouts while
                                // recording.
                                activity.snapshotButton.setEnabled(false);
                                activity.qvgaButton.setEnabled(false);

                                activity.recordingButton.setBackgroundResource(R.drawable.btn_lv_record_stop);
                                String saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Record/";

                                File recDir = new File(saveDir);
                                File recDeviceFolder = new File(recDir.getAbsolutePath() + File.separator + activity.deviceUid);
                                // Channel 0 gives Record/<uid>/CH1, the same numbering that
                                // snapshots use.
                                File recChannelFolder = new File(recDeviceFolder.getAbsolutePath() + File.separator + "CH" + (activity.cameraChannel + 1));

                                // Recordings go to Record/<uid>/CH<n>, built level by level like
                                // snapshots.
                                if (!recDir.exists()) {
                                    try {
                                        recDir.mkdir();
                                    } catch (SecurityException ex) {
                                    }
                                }

                                if (!recDeviceFolder.exists()) {
                                    try {
                                        recDeviceFolder.mkdir();
                                    } catch (SecurityException e) {
                                    }
                                }

                                if (!recChannelFolder.exists()) {
                                    try {
                                        recChannelFolder.mkdir();
                                    } catch (SecurityException e) {
                                    }
                                }

                                String fileName = LiveViewNewActivity.generateVideoFileName();
                                // The video file and its thumbnail share the same folder and
                                // differ only in extension.
                                final String filePath = recChannelFolder.getAbsolutePath() + File.separator + fileName;
                                // The thumbnail path is the record name with "mp4" replaced by
                                // "png", so a.mp4 becomes a.png.
                                activity.pendingTag = recChannelFolder.getAbsolutePath() + File.separator + fileName.replace("mp4", "png");
                                // Starting the recording runs on the scheduler, off the UI thread.
                                activity.taskScheduler.execute(new LiveViewStartRecordingRunnable(this, filePath));
                            } else {
                                // Spinner is hidden again because no recording starts for this
                                // codec, and recordingStarted stays false.
                                activity.recordingProgressBar.setVisibility(View.GONE);
                                Toast.makeText(activity.activityContext, R.string.recording_tips_format, Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // Low space leaves the spinner hidden and recordingStarted false, so
                            // the next press checks the space again.
                            Toast.makeText(activity.activityContext, R.string.recording_tips_size, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        //正在录像,暂停录像
                        activity.stopRecording();
                    }
                } else {
                    // Same as the snapshot case: no permission means an immediate return with no
                    // reset.
                    return;
                }
                break;
            case R.id.buttonQVGA:
            case R.id.button_QVGA:
                // qvgaEnabled holds the toggle state; the first branch turns it off and the second
                // turns it on, each redrawing both buttons.
                if (activity.qvgaEnabled) {
                    //切换为正常模式
                    activity.resetQvgaUi();
                    activity.qvgaButton.setBackgroundResource(R.drawable.btn_land_qvga_switch);
                    activity.qvgaSwitchButton.setBackgroundResource(R.drawable.btn_qvga_switch);
                    activity.qvgaEnabled = false;
                    // Cancels the pending quality task in either direction so a stale one cannot
                    // run later.
                    activity.cancelQvgaTask();
                } else {
                    //切换为QVGA模式
                    if (activity.isLandscape) {
                        // In landscape the bars are hidden before the quality choices are shown.
                        activity.isLandscapeSetup = false;
                        // Each bar is checked for null before it is animated, so a layout without
                        // that bar is skipped.
                        if (activity.toolbarLayout != null) {
                            activity.toolbarLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bottombar_slide_hide));
                            // INVISIBLE keeps the toolbar's space in the layout, while the title
                            // bar below is set GONE and gives its space up.
                            activity.toolbarLayout.setVisibility(View.INVISIBLE);
                        }
                        if (activity.titleBarLayout != null) {
                            activity.titleBarLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.topbar_slide_hide));
                            activity.titleBarLayout.setVisibility(View.GONE);
                        }
                    }
                    activity.resetQvgaUi();
                    // The PTZ panel visibility is toggled only when turning the QVGA state on,
                    // after the popup reset.
                    activity.togglePtzPanelVisibility();
                    activity.qvgaButton.setBackgroundResource(R.drawable.btn_lv_qvga_h);
                    activity.qvgaSwitchButton.setBackgroundResource(R.drawable.btn_lv_qvga_h);
                    activity.qvgaEnabled = true;
                    // Any task from an earlier press is cancelled before the new one is scheduled,
                    // so at most one is pending.
                    activity.cancelQvgaTask();
                    // Schedules listenRunnable 2000 ms later and keeps the future so the next
                    // toggle can cancel it.
                    activity.qvgaFuture = DelayedTaskScheduler.schedule(activity.listenRunnable, 2000L);
                }
                break;

            // A lower level number is sent for a higher choice, and the quality popup is reset
            // after the mode changes.
            case R.id.btnMIN:
                // Quality buttons stop phone audio and set a stream mode: MIN uses level 5, MID 3,
                // MAX 1.
                activity.sessionStarted = true;
                activity.camera.TK_stopSoundToPhone(activity.cameraChannel);
                activity.qualityLevel = 5;
                // setStreamMode receives the stored level, so qualityLevel keeps the last choice
                // for later reads.
                activity.setStreamMode(activity.qualityLevel);
                activity.resetQvgaUi();
                break;
            case R.id.btnMID:
                activity.sessionStarted = true;
                activity.camera.TK_stopSoundToPhone(activity.cameraChannel);
                activity.qualityLevel = 3;
                activity.setStreamMode(activity.qualityLevel);
                activity.resetQvgaUi();
                break;
            case R.id.btnMAX:
                activity.sessionStarted = true;
                activity.camera.TK_stopSoundToPhone(activity.cameraChannel);
                activity.qualityLevel = 1;
                activity.setStreamMode(activity.qualityLevel);
                activity.resetQvgaUi();
                break;
            case R.id.btnFullScreen:
                Log.d("LiveViewNewActivity", "---btnFullScreen---");
                // Orientation change is done on the UI thread.
                activity.runOnUiThread(new LiveViewFullScreenRunnable(this));
                break;
            case R.id.buttonVertical:
            case R.id.button_vertical:
                // With no camera the flip buttons do nothing.
                if (activity.camera != null) {
                    int i = 0;
                    // Vertical flip toggles the low bit of the mode: 0 and 1 swap, 2 and 3 swap;
                    // an unknown mode sends 0.
                    switch (activity.pendingMode) {
                        case 0:
                            i = 1;
                            break;
                        case 1:
                            i = 0;
                            break;
                        case 2:
                            i = 3;
                            break;
                        case 3:
                            i = 2;
                            break;
                    }
                    Log.i(LiveViewNewActivity.class.getSimpleName(), "设置模式-上下：" + i);
                    // The value is always 0 to 3, so the byte cast keeps it unchanged; pendingMode
                    // itself is not updated here.
                    activity.camera.setVideoMode(activity.cameraChannel, (byte) (i & 0xFF));
                }
                break;
            case R.id.buttonHorizontal:
            case R.id.button_horizontal:
                if (activity.camera != null) {
                    int i = 0;
                    // Horizontal flip toggles the high bit: 0 and 2 swap, 1 and 3 swap; an unknown
                    // mode sends 0.
                    switch (activity.pendingMode) {
                        case 0:
                            i = 2;
                            break;
                        case 1:
                            i = 3;
                            break;
                        case 2:
                            i = 0;
                            break;
                        case 3:
                            i = 1;
                            break;
                    }
                    Log.i(LiveViewNewActivity.class.getSimpleName(), "设置模式-左右：" + i);

                    // Same encoding as the vertical case; the mode read next still comes from
                    // pendingMode.
                    activity.camera.setVideoMode(activity.cameraChannel, (byte) (i & 0xFF));
                }
                break;
            case R.id.bar_right_imgBtn: {
                // Edit screen gets the device's own channel, using request code 2.
                Bundle bundle = new Bundle();
                bundle.putString("dev_uid", activity.cameraInfo.uid);
                bundle.putString("dev_uuid", activity.cameraInfo.uuid);
                bundle.putString("dev_nickname", activity.cameraInfo.nickname);
                // conn_status here is the stored cameraInfo.status, while the event list passes
                // the live activity.connStatus.
                bundle.putString("conn_status", activity.cameraInfo.status);
                bundle.putString("view_acc", activity.cameraInfo.viewAccount);
                bundle.putString("view_pwd", activity.cameraInfo.viewPassword);
                bundle.putInt("camera_channel", activity.cameraInfo.channelIndex);
                intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(activity, EditDeviceActivity.class);
                // Request code 2 lets the returned result be told apart from the event list's code
                // 3.
                activity.startActivityForResult(intent, 2);
                break;
            }
            case R.id.btn_eventlist:
                // Event list always opens on channel 0 with the live connection status, using
                // request code 3.
                Bundle bundle = new Bundle();
                bundle.putString("dev_uid", activity.cameraInfo.uid);
                bundle.putString("dev_uuid", activity.cameraInfo.uuid);
                bundle.putString("dev_nickname", activity.cameraInfo.nickname);
                bundle.putString("conn_status", activity.connStatus);
                bundle.putString("view_acc", activity.cameraInfo.viewAccount);
                bundle.putString("view_pwd", activity.cameraInfo.viewPassword);
                bundle.putInt("camera_channel", 0);
                intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(activity, EventListActivity.class);
                activity.startActivityForResult(intent, 3);
                break;

            case R.id.btn_ptz:
            case R.id.btn_lv_ptz:
                activity.togglePtzPanel();
                break;

            case R.id.tvTitle:
                // No dialog is built while cameraInfo is null.
                if (null != activity.cameraInfo) {
                    // The title and bar text open the same rename dialog, each with its own button
                    // listeners.
                    AlertDialog addalertDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.HoloAlertDialog)).create();
                    addalertDialog.setIcon(android.R.drawable.ic_menu_more);
                    LayoutInflater factory = addalertDialog.getLayoutInflater();
                    // Inflated through the dialog's own layout inflater, after the dialog has been
                    // created.
                    final View layout = factory.inflate(R.layout.modify_dev_name, null);
                    addalertDialog.setView(layout);
                    TextView titletip = (TextView) layout.findViewById(R.id.txt_titiletip);
                    titletip.setText(activity.getText(R.string.txtName));
                    final EditText text = (EditText) layout.findViewById(R.id.edtText);
                    Button btnOK = (Button) layout.findViewById(R.id.btnOK);
                    Button btnCancel = (Button) layout.findViewById(R.id.btnCancel);

                    // The OK listener receives the EditText and the dialog so that it can read the
                    // typed name and close the dialog.
                    btnOK.setOnClickListener(new LiveViewRenameConfirmListener(this, text, addalertDialog));

                    btnCancel.setOnClickListener(new LiveViewRenameCancelListener(this, addalertDialog));

                    addalertDialog.show();
                }
                break;
            case R.id.bar_text:
                if (null != activity.cameraInfo) {
                    AlertDialog addalertDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.HoloAlertDialog)).create();
                    addalertDialog.setIcon(android.R.drawable.ic_menu_more);
                    LayoutInflater factory = addalertDialog.getLayoutInflater();
                    final View layout = factory.inflate(R.layout.modify_dev_name, null);
                    addalertDialog.setView(layout);
                    TextView titletip = (TextView) layout.findViewById(R.id.txt_titiletip);
                    titletip.setText(activity.getText(R.string.txtName));
                    final EditText text = (EditText) layout.findViewById(R.id.edtText);
                    Button btnOK = (Button) layout.findViewById(R.id.btnOK);
                    Button btnCancel = (Button) layout.findViewById(R.id.btnCancel);

                    btnOK.setOnClickListener(new NameConfirmClickListener(this, text, addalertDialog));

                    btnCancel.setOnClickListener(new ModifyNameCancelListener(this, addalertDialog));

                    addalertDialog.show();
                }
                break;
            // connStatus is compared with localized resource strings, so the checks follow the
            // text of the current language.
            case R.id.rl_online:

                // Ignored while connecting or before the status button exists.
                if (activity.connectionStatusButton == null || activity.getText(R.string.connstus_connecting).toString().equals(activity.connStatus)) {
                    break;
                }
                if (activity.getText(R.string.connstus_connected).toString().equals(activity.connStatus)) {
                    if (activity.videoMonitor != null) {
                        // Detaches the monitor before restarting the stream.
                        activity.videoMonitor.TK_deattachCamera();
                    }
                    //设置观看超时，单位毫秒，观看时长为30分钟
                    activity.cancelTimeoutRunnable();
                    // Viewing ends after 30 * 60 * 1000 = 1,800,000 ms; the old timeout is
                    // cancelled first so only one is pending.
                    activity.uiHandler.postDelayed(activity.timeoutRunnable, 30 * 60 * 1000);
                    // Only a masked placeholder is logged, never the stored view password.
                    Log.i("LiveViewNewActivity", "mDevice.View_Password:" + "******");
                    Log.i("LiveViewNewActivity", "--设置观看超时-1--");
                    // Without the skip flag, the stream starts only for a mixed letter-and-digit
                    // password of 8 to 20 characters; otherwise the user is asked to change it.
                    if (activity.notCheckPassword || (AppUtils.isAlphanumericMixed(activity.cameraInfo.viewPassword))
                            && (activity.cameraInfo.viewPassword.length() >= 8 && activity.cameraInfo.viewPassword.length() <= 20)) {
                        // Reached, for example, with an eight-character password such as
                        // "abcd1234" that passes the mix check; a six-character "abc123" goes to
                        // the change prompt instead.
                        activity.progressBar.setVisibility(View.VISIBLE);
                        activity.onlineLayout.setVisibility(View.VISIBLE);
                        activity.playImage.setVisibility(View.GONE);
                        // Picks the RGB, YUV or default render path from the activity's mode
                        // flags.
                        if (activity.rgbMode) {
                            activity.camera.TK_startShowWithRGB(activity.cameraChannel, true, NewMultiViewActivity.isCodecUnavailable, false);
                        } else if (activity.yuvMode) {
                            activity.camera.TK_startShowWithYUV(activity.cameraChannel, true, NewMultiViewActivity.isCodecUnavailable, false);
                        } else {
                            activity.camera.TK_startShow(activity.cameraChannel, true, NewMultiViewActivity.isCodecUnavailable, false);
                        }
                        // The monitor is reattached after the stream start call that matches the
                        // current render mode.
                        activity.videoMonitor.TK_attachCamera(activity.camera, activity.cameraChannel);
                    } else {
                        // Keeps the current password for the change-password dialog.
                        activity.currentPassword = activity.cameraInfo.viewPassword;
                        OkCancelDialog dialog = new OkCancelDialog(activity, activity.getText(R.string.txt_modify_camera_password).toString(),
                                activity.getText(R.string.txt_modify_camera_password_ok).toString(),
                                activity.getText(R.string.txt_modify_camera_password_no).toString());
                        dialog.setTitleVisible(true);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
                        // The listener is registered through a static method with the activity, so
                        // the activity receives the dialog's button choice.
                        OkCancelDialog.setListener(activity);
                        dialog.show();
                    }
                } else if (activity.getText(R.string.connstus_wrong_password).toString().equals(activity.connStatus)) {
                    // A wrong password brings up a prompt for a new one.
                    AlertDialog addalertDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.HoloAlertDialog)).create();
                    addalertDialog.setIcon(android.R.drawable.ic_menu_more);
                    LayoutInflater factory = addalertDialog.getLayoutInflater();
                    final View layout = factory.inflate(R.layout.modify_dev_password, null);
                    addalertDialog.setView(layout);
                    TextView titletip = (TextView) layout.findViewById(R.id.txt_titiletip);
                    titletip.setText(activity.getText(R.string.txt_input_password));
                    final EditText text = (EditText) layout.findViewById(R.id.edtText);
                    Button btnOK = (Button) layout.findViewById(R.id.btnOK);
                    Button btnCancel = (Button) layout.findViewById(R.id.btnCancel);

                    // PasswordConfirmListener gets the field and the dialog so it can read the
                    // entered password and close the prompt.
                    btnOK.setOnClickListener(new PasswordConfirmListener(this, text, addalertDialog));

                    btnCancel.setOnClickListener(new LiveViewPasswordInputCancelListener(this, addalertDialog));

                    addalertDialog.show();

                } else {
                    // Any other status reconnects with the stored uid, account and password.
                    if (activity.camera != null) {
                        // Disconnect, detach, then connect, so a new session starts with the
                        // stored uid, account and password; with no camera the press does nothing.
                        activity.camera.TK_disconnect();
                        if (activity.videoMonitor != null) {
                            activity.videoMonitor.TK_deattachCamera();
                        }
                        activity.camera.TK_connect(activity.cameraInfo.uid, activity.cameraInfo.viewAccount, activity.cameraInfo.viewPassword);
                    }
                }
                break;
            // Ids with no case of their own are ignored.
            default:
                break;
        }
    }

    final LiveViewNewActivity activity;
}
