/*
 * Reconnects the activity's camera with the device's stored UID, account and password. It stops
 * channel 0, disconnects, connects again and restarts channel 0; with no camera it does nothing.
 */
package com.tutk.kalay;

class EditDeviceRestartTask implements Runnable
{
    EditDeviceRestartTask(EditDeviceActivity editdeviceactivity)
    {
        activity = editdeviceactivity;
    }

    @Override
    public void run()
    {
        if(activity.camera != null)
        {
            activity.camera.setViewPassword(activity.device.viewPassword);
            activity.camera.TK_stop(0);
            activity.camera.TK_disconnect();
            activity.camera.TK_connect(activity.device.uid, activity.device.viewAccount, activity.device.viewPassword);
            activity.camera.TK_start(0);
        }
    }

    final EditDeviceActivity activity;
}
