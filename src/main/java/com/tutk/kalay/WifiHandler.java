/*
 * Handles Wi-Fi setup replies for SetWiFiActivity on the handler's thread, choosing the action by
 * msg.what, with the reply bytes under "data". A set-Wi-Fi reply reads a little-endian status from
 * its first 4 bytes. A status of 0 saves the device to the database, returns its id and the chosen
 * network as the activity result, and schedules retryTask 10 s later. An access-point list reply
 * rebuilds the shared static scanResults list from fixed-size records, then updates the activity's
 * loading state and list.
 */
package com.tutk.kalay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.technaxx.easyip.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;

class WifiHandler extends Handler {
    final SetWiFiActivity activity;

    WifiHandler(SetWiFiActivity android) {
        activity = android;
    }

    @Override
    public void handleMessage(Message msg) {
        byte[] data = msg.getData().getByteArray("data");
        Logger.logInfo("SetWiFiActivity", "==== recvice handleMessage run ==== + msg.what" + msg.what);
        switch (msg.what) {
            case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETWIFI_RESP: {
                // Only the first 4 bytes are read; any nonzero status leaves the activity
                // untouched, timeouts included.
                byte[] resultBytes = new byte[4];
                System.arraycopy(data, 0, resultBytes, 0, 4);
                int result = Packet.byteArrayToInt_Little(resultBytes);
                if (result == 0) {
                    activity.removeTimeoutCallbacks();

                    DatabaseManager dbMgr = new DatabaseManager(activity);
                    // The device is stored with user "admin" and the activity's password,
                    // nickname, UID, type and OTA flag. The returned row id goes back to the
                    // caller as db_id, together with ssid and ssidpw.
                    long deviceId = dbMgr.insertDevice(activity.deviceNickname, activity.deviceUid, "", "", "admin", activity.viewPassword, 3, 0, activity.deviceType, activity.otaSupported);
                    Logger.logInfo("SetWiFiActivity", "==== dev_nickname ==== " + activity.deviceNickname);
                    Bundle bun = new Bundle();
                    bun.putLong("db_id", deviceId);
                    bun.putString("ssid", activity.wifiSsid);
                    bun.putString("ssidpw", activity.wifiPassword);
                    Intent ent = new Intent();
                    ent.putExtras(bun);
                    activity.setResult(Activity.RESULT_OK, ent);
                    activity.pendingFlag = false;
                    activity.stopped = false;
                    Logger.logInfo("SetWiFiActivity", "10s finish() start");
                    // Clearing pendingFlag here means a list reply arriving later skips both the
                    // adapter refresh and the pending cleanup below.
                    activity.handler.postDelayed(activity.retryTask, 10000);

                }
            }
            break;
            case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTWIFIAP_RESP: {
                // Reply layout: a little-endian AP count at offset 0, then records of
                // SWifiAp.getTotalSize() bytes starting at offset 4. Each record has a 32-byte
                // name followed by rssi, security mode, encryption type and status at record
                // offsets 32 to 35.
                int wifiSum = Packet.byteArrayToInt_Little(data, 0);
                int apSize = AVIOCTRLDEFs.SWifiAp.getTotalSize();
                Logger.logInfo("SetWiFiActivity", "  recvice IOTYPE_USER_IPCAM_LISTWIFIAP_RESP");
                SetWiFiActivity.scanResults.clear();
                // At least 40 bytes are needed: the 4-byte count plus the 36 bytes one record
                // reads. A count of 0 or a shorter payload shows the failed-list dialog instead.
                if (wifiSum > 0 && data.length >= 40) {
                    for (int i = 0; i < wifiSum; i++) {
                        int index = 4 + i * apSize;
                        // The loop stops at the first record whose 36 bytes would run past the
                        // end, so a count larger than the payload holds is cut short. With 40
                        // bytes, the record at 4 passes (4 <= 40 - 36) and the next one fails.
                        if (index < 0 || index > data.length - 36) {
                            break;
                        } else {
                            byte[] bssid = new byte[32];
                            System.arraycopy(data, index, bssid, 0, 32);
                            byte rssi = data[index + 32];
                            byte security_mode = data[index + 33];
                            byte encrypt_type = data[index + 34];
                            byte status = data[index + 35];
                            String ssid = SetWiFiActivity.decodeSsid(bssid);
                            // Entries whose decoded name is empty are left out of the list, but
                            // their status is still checked.
                            if (!TextUtils.isEmpty(ssid)) {
                                SetWiFiActivity.scanResults.add(new AVIOCTRLDEFs.SWifiAp(bssid, rssi, security_mode, encrypt_type, status));
                            }
                            // A status from 1 to 4 sets running on the activity and, while
                            // pendingFlag is set, refreshes the adapter.
                            if (status >= 1 && status <= 4) {
                                activity.running = true;
                                if (activity.pendingFlag) {
                                    activity.adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    if (activity.running == false) {

                    }

                } else {
                    activity.loadingLayout.setVisibility(View.GONE);
                    MessageDialog dialog = new MessageDialog(activity, activity.getText(R.string.tips_failed_get_wifilist).toString(), activity.getText(R.string.ok).toString());
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
                    dialog.show();
                }

                // If a request is still pending, its timeout is removed and the pending and
                // stopped flags are cleared. For this reply type the loading view is hidden and
                // the list redrawn in every case.
                if (activity.pendingFlag) {
                    activity.loadingLayout.setVisibility(View.GONE);
                    activity.pendingFlag = false;
                    activity.stopped = false;
                    activity.removeTimeoutCallbacks();
                }
                activity.loadingLayout.setVisibility(View.GONE);
                activity.updateWifiList();
            }
            break;
        }
    }
}
