/*
 * Handles the camera's reply with code 785 on the recording mode screen. The activity's destroyed
 * flag marks a request in flight; SetRecModeTimeoutTask also clears it, so a reply after the
 * timeout is ignored. On success the screen returns the chosen mode to its caller and closes.
 */
package com.tutk.kalay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.technaxx.easyip.R;
import com.tutk.IOTC.Packet;

class SetRecModeHandler extends Handler
{
    SetRecModeHandler(SetRecModeNaxxActivity SetRecModeNaxxActivity)
    {
        activity = SetRecModeNaxxActivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        byte data[] = message.getData().getByteArray("data");
        switch(message.what)
        {
        case 785:
            if(activity.destroyed)
            {
                // The timeout is cancelled and the flag cleared first, so the timeout task cannot
                // also report.
                activity.cancelTimeout();
                activity.destroyed = false;
                activity.loadingLayout.setVisibility(View.GONE);
                byte resultBytes[] = new byte[4];
                System.arraycopy(data, 0, resultBytes, 0, 4);
                // The first four bytes hold a little-endian result; 0 means success.
                int i = Packet.byteArrayToInt_Little(resultBytes);
                Logger.logInfo("SetRecModeActivity", (new StringBuilder()).append("==== IOTYPE_USER_IPCAM_SETRECORD_RESP ==== result =").append(i).toString());
                if(i == 0)
                {
                    // The activity is unregistered as a camera listener before it finishes.
                    activity.connection.TK_unregisterIOTCListener(activity);
                    Intent intent = new Intent();
                    intent.putExtra("mode", activity.selectedIndex);
                    // The caller reads the chosen mode from the "mode" extra.
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                    Toast.makeText(activity, activity.getText(R.string.tips_edit_camera_success).toString(), 0).show();
                } else
                {
                    // On failure the screen stays open with the loading layout hidden.
                    Toast.makeText(activity, activity.getText(R.string.tips_edit_camera_fail).toString(), 0).show();
                }
            }
            break;
        }
    }

    final SetRecModeNaxxActivity activity;
}
