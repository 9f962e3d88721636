/*
 * Opens SDCardInfoActivity for the device being edited, passing its uuid as dev_uuid and its uid
 * as dev_uid.
 */
package com.tutk.kalay;

import android.content.Intent;
import android.view.View;

class OpenSdCardInfoClickListener implements android.view.View.OnClickListener
{
    OpenSdCardInfoClickListener(EditDeviceActivity editdeviceactivity)
    {
        activity = editdeviceactivity;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(activity, SDCardInfoActivity.class);
        intent.putExtra("dev_uuid", activity.device.uuid);
        intent.putExtra("dev_uid", activity.device.uid);
        activity.startActivity(intent);
    }

    final EditDeviceActivity activity;
}
