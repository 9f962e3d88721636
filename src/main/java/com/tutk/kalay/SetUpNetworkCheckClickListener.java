package com.tutk.kalay;

import android.util.Log;
import android.view.View;

import com.tutk.IOTC.Camera;

/**
 * Checks the network, then lets the handler go on (code 11) or show the Wi-Fi warning (code 10).
 */
class SetUpNetworkCheckClickListener implements android.view.View.OnClickListener
{
    SetUpNetworkCheckClickListener(SetUpDeviceActivity setupdeviceactivity)
    {
        activity = setupdeviceactivity;
    }

    @Override
    public void onClick(View view)
    {
        // Next stays disabled until the handler enables it again on a failure path.
        activity.nextButton.setEnabled(false);
        Boolean connected = activity.isNetworkAvailable();
        Log.i("SetUpDeviceActivity", (new StringBuilder()).append("isNetworkConnected = ").append(connected).toString());
        if(connected.booleanValue())
            // The LAN search blocks until it ends, so it runs on its own thread and hands its
            // results to the handler with code 11.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    activity.handler.sendMessage(activity.handler.obtainMessage(11, Camera.SearchLAN()));
                }
            }).start();
        else
            activity.handler.sendMessage(activity.handler.obtainMessage(10, ""));
    }

    final SetUpDeviceActivity activity;
}
