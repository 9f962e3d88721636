/*
 * Asks the user to confirm syncing the device clock. It shows a WarningDialog with the sync prompt
 * and No and Yes buttons. It leaves the choice to TimeSyncCallback, which receives this listener
 * and the dialog.
 */
package com.tutk.kalay;

import android.util.Log;
import android.view.View;

import com.technaxx.easyip.R;

class SyncTimeClickListener implements android.view.View.OnClickListener
{
    SyncTimeClickListener(EditDeviceActivity editdeviceactivity)
    {
        activity = editdeviceactivity;
    }

    @Override
    public void onClick(View view)
    {
        Log.i("EditDeviceActivity", "\u540C\u6B65\u624B\u673A\u65F6\u95F4");
        WarningDialog warningdialog = new WarningDialog(activity, activity.getText(R.string.txtSyncTime).toString(), activity.getText(R.string.btnNo).toString(), activity.getText(R.string.btnYes).toString(), false);
        warningdialog.setListener(new TimeSyncCallback(this, warningdialog));
        warningdialog.show();
    }

    final EditDeviceActivity activity;
}
