/*
 * Dispatches clicks from the fisheye live view's buttons by view id, reading and writing state
 * fields on the activity such as recording, listening, talking, qvgaSwitched and qualityLevel. The
 * storage and audio cases check runtime permissions on Android 6 and later before doing anything.
 * Several cases call updateQualityUi first. Recording builds a Record/<uid>/CH<n> folder and hands
 * the start to the activity's scheduler. A snapshot only sets snapshotPath and raises flagA. The
 * remaining cases send video mode or quality changes to the camera, open the event list or device
 * settings screens, reconnect or recheck the password, or show rename and password dialogs.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.technaxx.easyip.R;

import java.io.File;

class FisheyeClickListener implements View.OnClickListener {
	final FisheyeLiveViewActivity activity;

	FisheyeClickListener(FisheyeLiveViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			// Both full-screen buttons share one handler, which posts the landscape switch to the
			// UI thread.
			case R.id.btn_FullScreen:
			case R.id.btn_FullScreen_Hard:
				activity.runOnUiThread(new LandscapeRunnable(this));
				break;

			case R.id.button_QVGA:
				// qvgaSwitched tracks whether the quality panel is open. cancelDelayRunQVGA is
				// called in both branches. Opening the panel then schedules qvgaRunnable after
				// 2000 ms.
				if(activity.qvgaSwitched) {
					activity.updateQualityUi();
					activity.qvgaButton.setBackgroundResource(R.drawable.btn_qvga_switch);
					activity.qvgaSwitched = false;
					activity.cancelDelayRunQVGA();
				} else {
					activity.updateQualityUi();
					activity.showQualityLayout();
					activity.qvgaButton.setBackgroundResource(R.drawable.btn_lv_qvga_h);
					activity.qvgaSwitched = true;
					activity.cancelDelayRunQVGA();
					activity.handler.postDelayed(activity.qvgaRunnable, 2000);
				}
				break;

			case R.id.btn_sound:
				activity.updateQualityUi();
				// Turning listening off also stops talk-back for devType 0 and 3, so on those
				// devices both audio directions end together.
				if(activity.listening) {
					activity.camera.TK_stopSoundToPhone(activity.channel);
					activity.listening = false;

					if(activity.deviceInfo.devType == 0 || activity.deviceInfo.devType == 3) {
						activity.camera.TK_stopSoundToDevice(activity.channel);
						activity.talking = false;
					}

					activity.soundButton.setBackgroundResource(R.drawable.btn_tb_sound_switch);
				} else {
					// On devType 0 and 3, listening and talking exclude each other, so talk-back
					// is stopped and its button reset before listening is turned on.
					if(activity.deviceInfo.devType == 0 || activity.deviceInfo.devType == 3) {
						activity.talking = false;
						activity.camera.TK_stopSoundToDevice(activity.channel);
						activity.speakerButton.setBackgroundResource(R.drawable.btn_call_on_switch);
					}
					
					activity.listening = true;
					activity.setSoundState(activity.camera, activity.channel, activity.listening);
				}
				break;
				
			case R.id.button_recording:
				// On Android 6 and later, a missing storage permission ends the click with no
				// other effect.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !AppUtils.checkStoragePermission(activity)) {
					return;
				}

				activity.updateQualityUi();
				if(activity.recording){
					activity.stopRecording();
				} else {
					// More than 300 MB must be free; exactly 300 MB is rejected and shows the size
					// toast.
					if(activity.getAvailableStorageMb() > 300) {
						activity.recordingProgressBar.setVisibility(View.VISIBLE);
						// only these video codecs can be recorded
						if(activity.camera.TK_getVideoCodecId(activity.channel) == 78 
								|| activity.camera.TK_getVideoCodecId(activity.channel) == 80
								|| activity.camera.TK_getVideoCodecId(activity.channel) == 79 
								|| activity.camera.TK_getVideoCodecId(activity.channel) == 76
								|| activity.camera.TK_getVideoCodecId(activity.channel) == 81 
								|| activity.camera.TK_getVideoCodecId(activity.channel) == 82) {
							// Only the six codec ids above reach this branch. The snapshot and
							// quality buttons stay disabled while recording is true.
							activity.snapshotButton.setEnabled(false);
							activity.qvgaButton.setEnabled(false);
							activity.recording = true;
							activity.camera.TK_startSoundToPhone(activity.channel, activity.listening);
							activity.recordButton.setBackgroundResource(R.drawable.btn_lv_record_stop);
							
							// Builds the folder chain Record/<uid>/CH<channel+1> under external
							// storage. Each level is created on its own because File.mkdir makes a
							// single level, and a SecurityException is ignored. Example: channel 0
							// of a device gives .../Record/<uid>/CH1.
							File recordDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Record/");
							File deviceNameDir = new File(recordDir.getAbsolutePath() + File.separator + activity.deviceUid);
							File recordSubDir = new File(
									deviceNameDir.getAbsolutePath()
											+ File.separator + "CH"
											+ (activity.channel + 1));
							
							if (!recordDir.exists()) {
								try {
									recordDir.mkdir();
								} catch (SecurityException e) {}
							}
							
							if (!deviceNameDir.exists()) {
								try {
									deviceNameDir.mkdir();
								} catch (SecurityException e) {}
							}
							
							if (!recordSubDir.exists()) {
								try {
									recordSubDir.mkdir();
								} catch (SecurityException e) {}
							}
							
							String fileName = FisheyeLiveViewActivity.buildRecordFileName();
							String path = recordSubDir.getAbsolutePath()
									+ File.separator + fileName;
							// The png path reuses the recording file name with every "mp4"
							// replaced by "png", so it lands in the same folder as the video.
							activity.snapshotPath = recordSubDir.getAbsolutePath() + File.separator + fileName.replace("mp4", "png");
							// The recording start runs on the activity's scheduler with the full
							// target path, not on the click thread.
							activity.scheduler.execute(new FisheyeStartRecordingRunnable(this, path));
						} else {
							// An unsupported codec hides the progress bar shown above and shows a
							// format toast; no recording state changes.
							activity.recordingProgressBar.setVisibility(View.GONE);
							Toast.makeText(activity.context, R.string.recording_tips_format, Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(activity.context, R.string.recording_tips_size, Toast.LENGTH_SHORT).show();
					}
				}
				break;
				
			case R.id.button_snapshot:
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !AppUtils.checkStoragePermission(activity)) {
					return;
				}

				activity.updateQualityUi();
				// Nothing happens if external storage is not mounted. Otherwise the folders are
				// built like the Record chain, but under Snapshot.
				if(FisheyeLiveViewActivity.isExternalStorageMounted()) {
					File snapshotDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Snapshot/");
					File deviceNameDir = new File(snapshotDir.getAbsolutePath() + File.separator + activity.deviceUid);
					File snapshotSubDir = new File(
							deviceNameDir.getAbsolutePath()
									+ File.separator + "CH"
									+ (activity.channel + 1));
					
					if (!snapshotDir.exists()) {
						try {
							snapshotDir.mkdir();
						} catch (SecurityException e) {}
					}

					if (!deviceNameDir.exists()) {
						try {
							deviceNameDir.mkdir();
						} catch (SecurityException e) {}
					}
					
					if (!snapshotSubDir.exists()) {
						try {
							snapshotSubDir.mkdir();
						} catch (SecurityException e) {}
					}

					// Only the target path and flagA are set here; no image is captured in this
					// method.
					activity.snapshotPath = snapshotSubDir.getAbsolutePath() + File.separator + FisheyeLiveViewActivity.buildSnapshotFileName();
					activity.flagA = true;
				}
				break;
				
			case R.id.button_horizontal:
				// Maps display mode 0, 1, 2, 3 to 2, 3, 0, 1, which swaps 0 with 2 and 1 with 3.
				// Any other displayMode sends mode 0.
				if(activity.camera != null) {
					// mode to apply, derived from the current display mode
					byte curMode = 0;
					switch(activity.displayMode) {
						case 0:
							curMode = 2;
							break;
						case 1:
							curMode = 3;
							break;
						case 2:
							curMode = 0;
							break;
						case 3:
							curMode = 1;
							break;
					}

					Log.i("FisheyeLiveViewActivity", "设置模式-左右：" + curMode);

					activity.camera.setVideoMode(activity.channel, curMode);
				}
				break;
				
			case R.id.button_vertical:
				// Maps display mode 0, 1, 2, 3 to 1, 0, 3, 2, which swaps 0 with 1 and 2 with 3.
				// Any other displayMode sends mode 0.
				if(activity.camera != null) {
					// mode to apply, derived from the current display mode
					byte curModel = 0;
					switch(activity.displayMode) {
						case 0:
							curModel = 1;
							break;
						case 1:
							curModel = 0;
							break;
						case 2:
							curModel = 3;
							break;
						case 3:
							curModel = 2;
							break;
					}

					Log.i("FisheyeLiveViewActivity", "设置模式-上下：" + curModel);

					activity.camera.setVideoMode(activity.channel, curModel);
				}
				break;

			case R.id.btn_DewarpMode:
				activity.toggleDewarpMode();
				break;
				
			case R.id.btn_eventlist:
				// The event list gets connStatus and channel 0 and returns under request code 3.
				// The settings screen below gets deviceInfo.status and channelIndex and returns
				// under request code 2.
				Bundle bundle = new Bundle();
				bundle.putString("dev_uid", activity.deviceInfo.uid);
				bundle.putString("dev_uuid", activity.deviceInfo.uuid);
				bundle.putString("dev_nickname", activity.deviceInfo.nickname);
				bundle.putString("conn_status", activity.connStatus);
				bundle.putString("view_acc", activity.deviceInfo.viewAccount);
				bundle.putString("view_pwd", activity.deviceInfo.viewPassword);
				bundle.putInt("camera_channel", 0);
			
				Intent intentEvent = new Intent();
				intentEvent.putExtras(bundle);
				intentEvent.setClass(activity, EventListActivity.class);
				activity.startActivityForResult(intentEvent, 3);
				break;
			case R.id.btn_speaker:
				// On Android 6 and later, a missing audio permission ends the click before any
				// state changes.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if(!AppUtils.checkAudioPermission(activity)){
						return;
					}
				}
				activity.updateQualityUi();
				// Stopping talk-back also stops phone sound for devType 0 and 3, clears
				// soundToDeviceOn and re-enables the speaker button.
				if(activity.talking) {
					activity.recordingProgressBar.setVisibility(View.GONE);
					if(activity.deviceInfo.devType == 0 || activity.deviceInfo.devType == 3) {
						activity.listening = false;
						activity.camera.TK_stopSoundToPhone(activity.channel);
					}
					
					activity.talking = false;
					activity.soundToDeviceOn = false;
					activity.camera.TK_stopSoundToDevice(activity.channel);
					activity.speakerButton.setBackgroundResource(R.drawable.btn_call_on_switch);
					activity.speakerButton.setEnabled(true);
				} else {
					// canRecordAudio must pass, or only a permission toast is shown. For devType 0
					// and 3, listening is stopped and its delayed start cancelled first. Talk-back
					// is then stopped before it is started, so it always starts from a stopped
					// state.
					if(AppUtils.canRecordAudio(activity.context)) {
						if(activity.deviceInfo.devType == 0 || activity.deviceInfo.devType == 3) {
							activity.listening = false;
							activity.camera.TK_stopSoundToPhone(activity.channel);
							
							activity.cancelDelayRunStartListen();
							activity.soundButton.setEnabled(true);
							activity.soundButton.setBackgroundResource(R.drawable.btn_tb_sound_switch);
						}
						
						activity.talking = true;
						activity.camera.TK_stopSoundToDevice(activity.channel);
						activity.camera.TK_startSoundToDevice(activity.channel);
						activity.speakerButton.setBackgroundResource(activity.talking ? R.drawable.btn_lv_talking_h : R.drawable.btn_call_on_switch);
					} else {
						Toast.makeText(activity, activity.getText(R.string.txt_permission), Toast.LENGTH_SHORT).show();
					}
				}
				break;
				
			case R.id.bar_right_imgBtn:
				Bundle bundle2 = new Bundle();
				bundle2.putString("dev_uid", activity.deviceInfo.uid);
				bundle2.putString("dev_uuid", activity.deviceInfo.uuid);
				bundle2.putString("dev_nickname", activity.deviceInfo.nickname);
				bundle2.putString("conn_status", activity.deviceInfo.status);
				bundle2.putString("view_acc", activity.deviceInfo.viewAccount);
				bundle2.putString("view_pwd", activity.deviceInfo.viewPassword);
				bundle2.putInt("camera_channel", activity.deviceInfo.channelIndex);
				
				Intent intentSet = new Intent();
				intentSet.putExtras(bundle2);
				intentSet.setClass(activity, EditDeviceActivity.class);
				activity.startActivityForResult(intentSet, 2);
				break;
				
			case R.id.btnMAX:
				// The quality buttons use levels 1 (MAX), 3 (MID) and 5 (MIN). Each stores the
				// level on the activity before sending it through changeVideoQuality.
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
			
			case R.id.rl_online:
				// Status is matched against localized resource text, so connStatus must hold one
				// of these strings. While connecting, a tap does nothing. When connected, the
				// 30-minute task is re-posted and a password check is posted at once. On a wrong
				// password, a password dialog opens. Any other status disconnects the camera, if
				// present, and posts a reconnect.
				if(activity.connectionStatusButton != null) {
					if(!activity.getText(R.string.connstus_connecting).toString().equals(activity.connStatus)) {
						if(activity.getText(R.string.connstus_connected).toString().equals(activity.connStatus)) {
							activity.cancelDelayRun30Min();
							// 30 * 60 * 1000 = 1,800,000 ms. cancelDelayRun30Min is called just
							// before, then a fresh run is posted.
							activity.handler.postDelayed(activity.delay30MinRunnable, 30 * 60 * 1000);
							activity.handler.postDelayed(new PasswordCheckTask(this), 0);
						} else if(activity.getText(R.string.connstus_wrong_password).toString().equals(activity.connStatus)) {
							final AlertDialog updailog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.HoloAlertDialog)).create();
							updailog.setIcon(android.R.drawable.ic_menu_more);
							LayoutInflater inflater = updailog.getLayoutInflater();
							View layout = inflater.inflate(R.layout.modify_dev_password, null);
							updailog.setView(layout);
							TextView txttitle = (TextView) layout
									.findViewById(R.id.txt_titiletip);
							txttitle.setText(activity.getText(R.string.txt_input_password));
		
							final EditText edtPwd = (EditText) layout
									.findViewById(R.id.edtText);
		
							Button btnOk = (Button) layout.findViewById(R.id.btnOK);
							Button btnCancel = (Button) layout
									.findViewById(R.id.btnCancel);
		
							// OK hands the password field and the dialog to
							// UidChangeClickListener; Cancel goes to
							// FisheyePasswordInputCancelListener.
							btnOk.setOnClickListener(new UidChangeClickListener(this, edtPwd, updailog));
		
							btnCancel.setOnClickListener(new FisheyePasswordInputCancelListener(this, updailog));
		
							updailog.show();
						} else {
							if(activity.camera != null) {
								activity.camera.TK_disconnect();
								activity.handler.postDelayed(new ReconnectRunnable(this), 0);
							}
						}
					}
				}
				
				break;
				
			case R.id.bar_text:
				// The rename dialog opens only when deviceInfo is set. OK passes the name field
				// and the dialog to InputConfirmListener; Cancel goes to DialogDismissListener.
				if(activity.deviceInfo != null) {
					final AlertDialog updailog2 = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.HoloAlertDialog)).create();
					updailog2.setIcon(android.R.drawable.ic_menu_more);
					LayoutInflater inflater = updailog2.getLayoutInflater();
					View layout = inflater.inflate(R.layout.modify_dev_name, null);
					updailog2.setView(layout);
					TextView txttitle = (TextView) layout
							.findViewById(R.id.txt_titiletip);
					txttitle.setText(activity.getText(R.string.txtName));
		
					final EditText edtName = (EditText) layout
							.findViewById(R.id.edtText);
		
					Button btnOk = (Button) layout.findViewById(R.id.btnOK);
					Button btnCancel = (Button) layout
							.findViewById(R.id.btnCancel);
		
					btnOk.setOnClickListener(new InputConfirmListener(this, edtName, updailog2));
		
					btnCancel.setOnClickListener(new DialogDismissListener(this, updailog2));
		
					updailog2.show();
				}
				break;

			default:
				break;
		}
	}
}
