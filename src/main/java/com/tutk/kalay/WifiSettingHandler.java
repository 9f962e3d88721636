/*
 * Handles the Wi-Fi setting screen's Handler messages by message.what, with any reply bytes read
 * from the bundle's "data" key. Messages 0 and 1 refresh the selected network row and its signal
 * icon. Message 833 parses the device's access point list into wifiList; it marks the network the
 * device reports as current and queues 0 and 1 back through activity.handler. Message 835 reads
 * the result of setting Wi-Fi and closes the screen on success.
 */
package com.tutk.kalay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.technaxx.easyip.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;
import com.tutk.kalay.model.DeviceStatus;

class WifiSettingHandler implements Handler.Callback {
    final WifiSettingActivity activity;

    WifiSettingHandler(WifiSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        Bundle bundle = message.getData();
        byte data[] = bundle.getByteArray("data");
        bundle.getInt("sessionChannel");
        switch(message.what)
        {
        case 0:
            // An empty or null selectedSsid hides the selected row. Otherwise, selectedPwdIcon is
            // visible for any selectedSignal other than 1.
            if(!TextUtils.isEmpty(activity.selectedSsid))
            {
                activity.layoutSelected.setVisibility(View.VISIBLE);
                activity.selectedTextView.setText(activity.selectedSsid);
                if(1 != activity.selectedSignal)
                {
                    activity.selectedPwdIcon.setVisibility(View.VISIBLE);
                } else
                {
                    activity.selectedPwdIcon.setVisibility(View.INVISIBLE);
                }
            } else
            {
                activity.layoutSelected.setVisibility(View.GONE);
            }
            break;

        case 1:
            // selectedEncrypt holds a level from toSignalLevel, set while parsing message 833.
            // Values 0, 1 and 2 pick signal icons 1 to 3; any other value picks icon 4.
            if(activity.selectedEncrypt == 0)
            {
                activity.selectedWifiIcon.setImageResource(R.drawable.ic_wifi_list_signal_1);
            } else
            if(1 == activity.selectedEncrypt)
            {
                activity.selectedWifiIcon.setImageResource(R.drawable.ic_wifi_list_signal_2);
            } else
            if(2 == activity.selectedEncrypt)
            {
                activity.selectedWifiIcon.setImageResource(R.drawable.ic_wifi_list_signal_3);
            } else
            {
                activity.selectedWifiIcon.setImageResource(R.drawable.ic_wifi_list_signal_4);
            }
            break;

        case 833:
            activity.loadingLayout.setVisibility(View.GONE);
            activity.cancelTimeout();
            // The first 4 bytes are a little-endian entry count. Each entry then takes
            // SWifiAp.getTotalSize() bytes.
            int count = Packet.byteArrayToInt_Little(data, 0);
            int itemSize = AVIOCTRLDEFs.SWifiAp.getTotalSize();
            // The list is cleared and the adapter notified right away, so a short or empty reply
            // leaves an empty list on screen.
            activity.wifiList.clear();
            activity.adapter.notifyDataSetChanged();
            // A reply shorter than 40 bytes is treated as empty.
            if(count > 0 && data.length >= 40)
            {
                // Entry i starts at i * itemSize + 4. The offset check ends the loop once an entry
                // would start at or past the end of the data, even if count is larger.
                for(int index = 0; index < count; index++)
                {
                    // entries follow a 4-byte count header
                    int offset = index * itemSize + 4;
                    if(offset >= data.length)
                    {
                        break;
                    }
                    // Each entry is read as a 32-byte SSID, then one byte each for mode,
                    // encryption type, signal and status at offsets 32 to 35.
                    byte ssidBytes[] = new byte[32];
                    System.arraycopy(data, offset, ssidBytes, 0, 32);
                    String ssid = WifiSettingActivity.bytesToString(ssidBytes);
                    byte wifiMode = data[offset + 32];
                    byte encType = data[offset + 33];
                    byte signal = data[offset + 34];
                    byte status = data[offset + 35];
                    byte signalLevel = activity.toSignalLevel(signal);
                    Log.i("WifiSettingActivity", "ssid-2 = " + ssid + ", enctype = " + (int) encType + ", signal = " + (int) signal + ", msignal = " + (int) signalLevel);
                    // Status is compared unsigned. A value of 1 marks the network the device is
                    // on; it becomes selectedSsid and message 0 is queued to show it.
                    if((status & 0xff) == 1)
                    {
                        activity.selectedSsid = WifiSettingActivity.bytesToString(ssidBytes);
                        activity.handler.sendEmptyMessage(0);
                    }
                    // Because selectedSsid may have just been set above, the current network
                    // matches here. Its level goes to selectedEncrypt for message 1 and it is left
                    // out of wifiList. Entries with an empty SSID are skipped.
                    if(ssid.equals(activity.selectedSsid))
                    {
                        activity.selectedEncrypt = activity.toSignalLevel(signal);
                        Log.i("WifiSettingActivity", "\u5F53\u524DWi-Fi\u4FE1\u53F7\uFF1Asignal = " + (int) signal + ", currentSignal = " + (int) activity.selectedEncrypt);
                        activity.handler.sendEmptyMessage(1);
                    } else
                    if(!TextUtils.isEmpty(ssid))
                    {
                        // DeviceStatus fields are reused for Wi-Fi data: name holds the SSID, type
                        // the encryption byte, mode the signal level and state the Wi-Fi mode.
                        DeviceStatus devicestatus = new DeviceStatus();
                        devicestatus.setName(ssid);
                        devicestatus.setType(encType);
                        devicestatus.setMode(signalLevel);
                        devicestatus.setState(wifiMode);
                        activity.wifiList.add(devicestatus);
                    }
                }
                activity.adapter.notifyDataSetChanged();
                // The list is refreshed once after the loop. If the count or length test fails,
                // control falls to the break below with the list left empty.
                return true;
            }
            break;

        case 835:
            activity.loadingLayout.setVisibility(View.GONE);
            activity.cancelRetry();
            // The first 4 bytes of the reply are a little-endian result code. 0 shows a success
            // toast and finishes the activity; any other value shows a failure toast and keeps the
            // screen open.
            byte resultBytes[] = new byte[4];
            System.arraycopy(data, 0, resultBytes, 0, 4);
            int result = Packet.byteArrayToInt_Little(resultBytes);
            Log.i("WifiSettingActivity", "\u914D\u7F51\u7ED3\u679C\uFF1A" + result);
            if(result == 0)
            {
                Toast.makeText(activity, activity.getString(R.string.txtSendNetworkSuccess), Toast.LENGTH_LONG).show();
                Log.i("WifiSettingActivity", "\u8BBE\u7F6EWi-Fi\u6210\u529F");
                activity.finish();
            } else
            {
                Toast.makeText(activity, activity.getString(R.string.tips_edit_camera_fail), Toast.LENGTH_SHORT).show();
                Log.i("WifiSettingActivity", "\u8BBE\u7F6EWi-Fi\u5931\u8D25");
            }
            break;

        default:
            break;
        }
        return true;
    }
}
