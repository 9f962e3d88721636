/*
 * Runs when a device edit gets no reply in time: it hides the loading layout and shows a timeout
 * toast.
 */
package com.tutk.kalay;

import android.view.View;
import android.widget.Toast;

import com.technaxx.easyip.R;

class EditDeviceTimeoutTask implements Runnable
{
    EditDeviceTimeoutTask(EditDeviceActivity editdeviceactivity)
    {
        activity = editdeviceactivity;
    }

    @Override
    public void run()
    {
        activity.loadingLayout.setVisibility(View.GONE);
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(activity, activity.getResources().getString(R.string.txtTimeout), 0).show();
    }

    final EditDeviceActivity activity;
}
