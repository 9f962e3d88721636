/*
 * Handles the connection-state and IO-control messages posted for InitCamActivity. It first finds
 * the DeviceInfo in the static deviceList and the CameraDevice in the static cameraList whose uuid
 * matches "requestDevice", ignoring case. It then branches on what: state codes update the entry's
 * status text and connected flag and call the activity's matching hook, while reply codes pass the
 * payload to the activity's response methods or raise a local notification. Either lookup may come
 * back null, so each branch checks before use. Finally, the entry's session mode is copied from
 * the device whenever both were found.
 */
package com.tutk.kalay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.technaxx.easyip.R;
import com.tutk.IOTC.Packet;
import com.tutk.kalay.camera.CameraDevice;
import com.tutk.kalay.dialog.LoadingDialog;
import com.tutk.kalay.push.PushHelper;
import com.tutk.utils.LogUtils;

class InitCamMessageHandler implements com.tutk.kalay.util.MessageHandler.MessageCallback {
   final InitCamActivity activity;

   InitCamMessageHandler(InitCamActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onMessage(Message message) {
		Bundle bundle = message.getData();
		String requestDevice = bundle.getString("requestDevice");
		byte[] data = bundle.getByteArray("data");
		int index = 0;
		CameraDevice device;
		DeviceInfo info;
		int size;
		// Linear scan where the first match wins if uuids repeat. When nothing matches, info ends
		// null; device is reset to null on every pass, so it starts null for the camera search
		// below.
		while (true) {
			size = InitCamActivity.deviceList.size();
			device = null;
			if (index >= size) {
				info = null;
				break;
			}

			if (InitCamActivity.deviceList.get(index).uuid.equalsIgnoreCase(requestDevice)) {
				info = InitCamActivity.deviceList.get(index);
				break;
			}

			++index;
		}

		for(index = 0; index < InitCamActivity.cameraList.size(); ++index) {
			if(InitCamActivity.cameraList.get(index).getUuid().equalsIgnoreCase(requestDevice)) {
				device = InitCamActivity.cameraList.get(index);
				break;
			}
		}

		int what = message.what;
		if(what != 8) {
			if(what != 100) {
				if(what != 817) {
					if(what != 819) {
						if(what != 835) {
							if(what != 897) {
								if(what != 1281) {
									if(what != 8191) {
										switch(what) {
											case 1:
												// Marks the entry as connecting only while the
												// session or channel 0 is not yet up, so an already
												// connected device keeps its status. The activity
												// hook runs regardless.
												if(device != null && (!device.TK_isSessionConnected() || !device.TK_isChannelConnected(0)) && info != null) {
													info.status = this.activity.getText(R.string.connstus_connecting).toString();
													info.connected = false;
												}

												this.activity.onConnecting(true);
												break;
											case 2:
												if(device != null && device.TK_isSessionConnected() && device.TK_isChannelConnected(0) && info != null) {
													info.status = this.activity.getText(R.string.connstus_connected).toString();
													info.connected = true;
													info.retryCount = 0;
													// needsMapping is one-shot: it is cleared on the
													// first successful connect, and at that point the
													// uid's entry is deleted from the database's remove
													// list.
													if(info.needsMapping) {
														info.needsMapping = false;
														LogUtils.I("InitCamActivity", "Mapping-1");
														(new DatabaseManager(this.activity)).deleteRemoveListEntry(info.uid);
													}
												}

												// onConnected needs the uid, so it is skipped when
												// no matching entry exists.
												if(info != null) {
													this.activity.onConnected(true, info.uid);
												}
												break;
											case 3:
												if(info != null) {
													info.status = this.activity.getText(R.string.connstus_disconnect).toString();
													info.connected = false;
												}
												if(device != null) {
													device.TK_disconnect();
												}
												this.activity.onDisconnected(true);
												break;
											case 4:
												if(info != null) {
													info.status = this.activity.getText(R.string.connstus_disconnect).toString();
													info.connected = false;
												}
												this.activity.onUnknownDevice(true);
												break;
											case 5:
												if(info != null) {
													info.status = this.activity.getText(R.string.connstus_wrong_password).toString();
													info.connected = false;
												}

												if(device != null) {
													// The disconnect is deferred by 1000 ms through a
													// new Handler bound to the current thread's looper,
													// unlike the immediate TK_disconnect in the other
													// failure branches.
													Handler delayHandler = new Handler();
													DisconnectCameraRunnable disconnectTask = new DisconnectCameraRunnable(this, device);
													delayHandler.postDelayed(disconnectTask, 1000L);
												}

												this.activity.onWrongPassword(true);
												break;
											case 6:
												if(info != null) {
													info.status = this.activity.getText(R.string.connstus_disconnect).toString();
													info.connected = false;
													// In this branch the device is disconnected only
													// when a matching entry was also found.
													if(device != null) {
														device.TK_disconnect();
													}
													Logger.logDebug("InitCamActivity", " ==== CONNECTION_STATE_TIMEOUT ==== ");
												}
												this.activity.onTimeout(true);
												break;
											default:
												break;
										}
									} else {
										// The event type is read from bytes 16-19 of the payload,
										// and only type 1 produces a notification. The device type
										// looked up by uid chooses between the sound notification
										// and the motion-detection event text.
										int eventType = Packet.byteArrayToInt_Little(data, 16);
										String uid = bundle.getString("dev_uid", "");
										int deviceType = PushHelper.getDeviceType(this.activity, uid);
										LogUtils.I("InitCamActivity", "接收到设备事件推送：" + eventType + "，设备UID：" + uid + "，类型：" + deviceType);
										if(eventType == 1) {
											if(deviceType == 1) {
												PushHelper.notifyWithSound(this.activity, uid, "客人来访，请接听", "2000", System.currentTimeMillis());
											} else {
												PushHelper.notifyEvent(this.activity, uid, this.activity.getResources().getString(R.string.txt_command_motiondect), "" + deviceType, System.currentTimeMillis());
											}

											LogUtils.I("InitCamActivity", "--收到推送--");
										}
									}
								}
							} else {
								this.activity.onFormatStorageResponse(data);
							}
						}
					} else {
						this.activity.onSetPasswordResponse(device, info, data);
					}
				} else {
					this.activity.onDeviceInfoResponse(device, info, data);
				}
			} else {
				// The loading dialog is created lazily and reused by later messages.
				if(this.activity.loadingDialog == null) {
					this.activity.loadingDialog = new LoadingDialog(this.activity);
				}
				this.activity.loadingDialog.show();
			}
		} else {
			if(info != null) {
				info.status = this.activity.getText(R.string.connstus_disconnect).toString();
				info.connected = false;
			}

			this.activity.onConnectFailed(true);
		}

		// Runs after every branch, including codes that no branch handles.
		if(info != null && device != null) {
			info.sessionMode = device.getSessionMode();
		}

   }
}
