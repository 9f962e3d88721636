/*
 * Handles two broadcast actions for the multi-view activity. For "pushReceiver", it matches the
 * push UID, ignoring case, against each entry in the shared device list and passes the intent to
 * handlePushIntent when the event type is "2000". For "deleteReceiver", it looks up both the
 * device entry and the camera that match the given uuid and uid. It removes them together only
 * when both are found and otherwise logs which one is null.
 */
package com.tutk.kalay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tutk.kalay.camera.CameraDevice;

// 处理推送消息与删除设备广播
class MainMessageReceiver extends BroadcastReceiver {
    final NewMultiViewActivity activity;
    MainMessageReceiver(NewMultiViewActivity activity) {
        this.activity = activity;
    }
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i("NewMultiViewActivity", "mainReceiver action = " +action);

        // Actions are compared exactly; any other action is ignored.
        if(action.equals("pushReceiver")){
            String dev_uid = intent.getExtras().getString("push_dev_uid");
            String dev_alert = intent.getExtras().getString("push_dev_alert");
            String event_type = intent.getExtras().getString("push_event_type");
            String dev_sound = intent.getExtras().getString("push_sound");
            // The loop does not stop at the first match, so every entry whose UID matches ignoring
            // case triggers its own handling.
            for(DeviceInfo deviceInfo: InitCamActivity.deviceList){
                if(deviceInfo.uid.equalsIgnoreCase(dev_uid)){
                    Logger.logDebug("alexTPNS","dev_uid = "+dev_uid+" dev_alert = "+dev_alert+" event_type = "+event_type+" dev_sound = "+dev_sound);
                    // Only type "2000" is forwarded; other matching pushes are just logged.
                    if(event_type.equalsIgnoreCase("2000")){
                        activity.handlePushIntent(intent);
                    }
                    Logger.logDebug("alex","pushReceiver");
                }
            }
        }
        else if(action.equals("deleteReceiver")){
            String device_uuid = intent.getExtras().getString("dev_uuid");
            String device_uid = intent.getExtras().getString("dev_uid");
            DeviceInfo device = null;
            CameraDevice camera =null;

            // Both lookups require uuid and uid to match ignoring case, and each keeps the first
            // hit.
            for(DeviceInfo i: InitCamActivity.deviceList){
                if(device_uuid.equalsIgnoreCase(i.uuid)&&device_uid.equalsIgnoreCase(i.uid)){
                    device = i;
                    break;
                }
            }
            for(CameraDevice cameraDevice: InitCamActivity.cameraList){
                // The uid extra is compared against getUid() on camera objects.
                if(device_uuid.equalsIgnoreCase(cameraDevice.getUuid())&&device_uid.equalsIgnoreCase(cameraDevice.getUid())){
                    camera = cameraDevice;
                    break;
                }
            }
            // Removal needs both the stored entry and the live camera; if either is missing
            // nothing is removed.
            if(device!=null&&camera!=null){
                activity.removeCamera(camera,device);
            }else{
                Log.e("NewMultiViewActivity", "Device = "+device+", mCamera = "+camera);
            }
        }
    }
}
