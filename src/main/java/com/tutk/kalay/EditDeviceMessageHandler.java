/*
 * Decodes binary IO-control replies delivered as messages and writes the parsed values into fields
 * and views of the owning EditDeviceActivity. Each message carries its payload under the "data"
 * key and is routed by its what code, with integers read little-endian through the Packet helpers.
 * One branch rebuilds the shared static Wi-Fi access point list. Others fill the timezone,
 * recording and event settings, and one ends a pending operation by hiding the loading layout and
 * showing a toast. Because it touches views directly, onMessage must run on the thread that
 * created those views.
 */
package com.tutk.kalay;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.technaxx.easyip.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;
import com.tutk.utils.LogUtils;

import java.io.UnsupportedEncodingException;

class EditDeviceMessageHandler implements com.tutk.kalay.util.MessageHandler.MessageCallback {
	final EditDeviceActivity activity;

	EditDeviceMessageHandler(EditDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessage(Message message) {
		Bundle bundle = message.getData();
		byte[] data = bundle.getByteArray("data");
		bundle.getInt("sessionChannel");
		switch(message.what) {
			case 833 :
				int count = Packet.byteArrayToInt_Little(data, 0);
				int totalSize = AVIOCTRLDEFs.SWifiAp.getTotalSize();
				EditDeviceActivity.wifiApList.clear();
				// The count comes from bytes 0-3, and 40 bytes leave room for the count plus one
				// 36-byte entry (4 + 36). With a count of zero or a shorter buffer the list stays
				// empty after the clear above.
				if(count > 0 && data.length >= 40) {
					for(int index = 0; index < count; ++index) {
						// entries start after the 4-byte count
						int offset = index * totalSize + 4;
						// Entries are spaced by SWifiAp.getTotalSize(), but only the first 36
						// bytes of each are read. For example, with a stride of 36, index 2 starts
						// at 2*36+4 = 76 and needs data.length >= 112; otherwise the loop stops
						// and keeps the entries already parsed. offset < 0 catches int overflow of
						// index * totalSize when the count is huge.
						if(offset < 0 || offset + 36 > data.length) {
							break;
						}

						// Each entry is laid out as a 32-byte SSID, then mode, encryption type,
						// signal and status bytes at offsets 32 to 35.
						byte[] ssid = new byte[32];
						System.arraycopy(data, offset, ssid, 0, 32);
						byte mode = data[offset + 32];
						byte encType = data[offset + 33];
						byte signal = data[offset + 34];
						byte status = data[offset + 35];
						AVIOCTRLDEFs.SWifiAp wifiAp = new AVIOCTRLDEFs.SWifiAp(ssid, mode, encType, signal, status);
						EditDeviceActivity.wifiApList.add(wifiAp);
					}
				}
				break;
			case 807 :
				// The value comes from bytes 4-7 and the first four bytes are skipped. eventLayout
				// becomes usable again only once this reply has arrived.
				this.activity.lastResult = Packet.byteArrayToInt_Little(data, 4);
				this.activity.eventLayout.setEnabled(true);
				LogUtils.I("EditDeviceActivity", "   IOTYPE_USER_IPCAM_GETMOTIONDETECT_RESP   mSensitivity:" + this.activity.lastResult);
				break;
			case 929 :
				LogUtils.I("EditDeviceActivity", "回来命令IOTYPE_USER_IPCAM_GET_TIMEZONE_RESP");
				// The payload must hold three 4-byte integers plus a 256-byte zone field, 268
				// bytes in all; shorter or missing payloads are ignored.
				if(data == null || data.length < 12 + 256) {
					break;
				}
				byte[] zoneBytes = new byte[256];
				byte[] firstBytes = new byte[4];
				byte[] secondBytes = new byte[4];
				byte[] thirdBytes = new byte[4];
				System.arraycopy(data, 0, firstBytes, 0, 4);
				int firstValue = Packet.byteArrayToInt_Little(firstBytes);
				System.arraycopy(data, 4, secondBytes, 0, 4);
				int secondValue = Packet.byteArrayToInt_Little(secondBytes);
				System.arraycopy(data, 8, thirdBytes, 0, 4);
				int thirdValue = Packet.byteArrayToInt_Little(thirdBytes);
				System.arraycopy(data, 12, zoneBytes, 0, 256);

				try {
					LogUtils.I("EditDeviceActivity", "回来命令IOTYPE_USER_IPCAM_GET_TIMEZONE_RESP第一个：" + firstValue + "第二个：" + secondValue + "第三个：" + thirdValue + "第四个：" + new String(this.activity.toCString(zoneBytes), 0, this.activity.toCString(zoneBytes).length, "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// The zone string is shown only when the second integer equals 1; any other value
				// is just logged. If decoding fails, timeZone stays null and setText receives
				// null.
				if(secondValue == 1) {
					String timeZone = null;

					try {
						timeZone = new String(this.activity.toCString(zoneBytes), 0, this.activity.toCString(zoneBytes).length, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					LogUtils.I("EditDeviceActivity", "-------------------------str = " + timeZone);
					if(this.activity.nowTimeZonesText != null) {
						this.activity.nowTimeZonesText.setText(timeZone);
					}
				}
				break;
			case 1057 :
				// Needs 12 bytes: four flag bytes at 4-7 and a little-endian int at 8-11. Bytes
				// 0-3 are not read.
				if(data == null || data.length < 12) {
					break;
				}
				byte[] countBytes = new byte[4];
				this.activity.flagA = data[4];
				this.activity.flagB = data[5];
				this.activity.flagC = data[6];
				this.activity.flagD = data[7];
				System.arraycopy(data, 8, countBytes, 0, 4);
				this.activity.retryCount = Packet.byteArrayToInt_Little(countBytes, 0);
				this.activity.eventLayout.setEnabled(true);
				break;
			case 787 :
				int recordMode = Packet.byteArrayToInt_Little(data, 4);
				LogUtils.I("EditDeviceActivity", "==== IOTYPE_USER_IPCAM_GETRECORD_RESP ==== " + recordMode + "  ,  length :" + this.activity.recordingModes.length);
				// A negative mode leaves both the label and recordingMode unchanged. Mode 2 maps
				// to the second label and any other non-negative mode to the first, but
				// recordingMode stores the raw value, so a mode of 3 shows recordingModes[0] and
				// stores 3.
				if(recordMode >= 0) {
					if(recordMode == 2) {
						this.activity.recordingText.setText(this.activity.recordingModes[1]);
					} else {
						this.activity.recordingText.setText(this.activity.recordingModes[0]);
					}

					this.activity.recordingMode = recordMode;
				}
				break;
			case 817 :
				// The value at byte offset 40 is stored as pendingMode. A non-negative value
				// triggers a follow-up getRecordSetting request, provided a camera is attached.
				this.activity.pendingMode = Packet.byteArrayToInt_Little(data, 40);
				if(this.activity.pendingMode >= 0 && this.activity.camera != null) {
					this.activity.camera.getRecordSetting();
				}
				break;
			case 2071 :
				int result = Packet.byteArrayToInt_Little(data, 0);
				Log.i("EditDeviceActivity", "时间同步结果：" + result);
				// Cancels the activity's pending task before hiding the loading layout. A result
				// of 0 counts as success and anything else as failure.
				this.activity.cancelPendingTask();
				this.activity.loadingLayout.setVisibility(View.GONE);
				if(result == 0) {
					Log.i("EditDeviceActivity", "设置成功");
					Toast.makeText(this.activity, this.activity.getString(R.string.tips_edit_camera_success), Toast.LENGTH_SHORT).show();
				} else {
					Log.i("EditDeviceActivity", "设置失败");
					Toast.makeText(this.activity, this.activity.getString(R.string.tips_edit_camera_fail), Toast.LENGTH_SHORT).show();
				}
				break;
			case 3 :
			case 4 :
			case 5 :
			case 6 :
				;
		}

	}
}
