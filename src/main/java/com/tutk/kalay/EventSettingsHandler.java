/*
 * Applies the camera's replies on the event settings screen. Code 805 answers a change the user
 * requested and is handled only while active is set. Code 807 reports the current sensitivity
 * level. The active flag is shared with EventSettingsTimeoutTask: whichever of the reply or the
 * timeout runs first clears it, so only one of them updates the switch and shows a message.
 */
package com.tutk.kalay;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.technaxx.easyip.R;
import com.tutk.IOTC.Packet;

class EventSettingsHandler extends Handler
{
    EventSettingsHandler(EventSettingsActivity eventsettingsactivity)
    {
        activity = eventsettingsactivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        byte data[] = message.getData().getByteArray("data");
        switch(message.what)
        {
        case 805:
            if(activity.active)
            {
                // The flag is cleared and the pending timeout removed first, so the timeout task
                // cannot also revert the switch.
                activity.active = false;
                activity.removeTimeout();
                activity.loadingLayout.setVisibility(View.GONE);
                byte resultBytes[] = new byte[4];
                System.arraycopy(data, 0, resultBytes, 0, 4);
                // The first four bytes hold a little-endian result; 0 means success.
                int i = Packet.byteArrayToInt_Little(resultBytes);
                Logger.logInfo("EventSettingsActivity", (new StringBuilder()).append("==== IOTYPE_USER_IPCAM_SETPASSWORD_RESP ==== result =").append(i).toString());
                if(i == 0)
                {
                    // On success the controls take the state stored in resumed; when on, the text
                    // shows the option at sensPosition.
                    activity.mainSwitch.setChecked(activity.resumed);
                    activity.sensLayout.setEnabled(activity.resumed);
                    activity.sensText.setEnabled(activity.resumed);
                    activity.sensLeftText.setEnabled(activity.resumed);
                    if(activity.resumed)
                    {
                        activity.sensText.setText(activity.sensOptions[activity.sensPosition]);
                    } else
                    {
                        activity.sensText.setText(R.string.txtRecordOff);
                    }
                    Toast.makeText(activity, activity.getText(R.string.tips_edit_camera_success).toString(), 0).show();
                } else
                {
                    // On failure the controls go back to the opposite of resumed, and the text
                    // shows the off label.
                    activity.mainSwitch.setChecked(!activity.resumed);
                    activity.sensLayout.setEnabled(!activity.resumed);
                    activity.sensText.setEnabled(!activity.resumed);
                    activity.sensLeftText.setEnabled(!activity.resumed);
                    activity.sensText.setText(R.string.txtRecordOff);
                    Toast.makeText(activity, activity.getText(R.string.tips_edit_camera_fail).toString(), 0).show();
                }
            }
            break;

        case 807:
            activity.loadingLayout.setVisibility(View.GONE);
            // The level is the little-endian int at byte offset 4.
            activity.pendingSensPosition = Packet.byteArrayToInt_Little(data, 4);
            // The reported level is kept in pendingSensPosition, but nothing on screen changes
            // unless enabled is set.
            if(activity.enabled)
            {
                // A level of 0 or below counts as off. Otherwise 1 to 35 gives option 0, 36 to 65
                // option 1, 66 to 95 option 2, and above 95 option 3; for example, a level of 50
                // passes the second test and selects option 1.
                if(activity.pendingSensPosition > 0)
                {
                    activity.mainSwitch.setChecked(true);
                    activity.sensLayout.setEnabled(true);
                    activity.sensText.setEnabled(true);
                    activity.sensLeftText.setEnabled(true);
                    // map the reported value to one of the four option levels
                    if(activity.pendingSensPosition <= 35)
                    {
                        activity.sensText.setText(activity.sensOptions[0]);
                        activity.sensPosition = 0;
                    } else
                    if(activity.pendingSensPosition > 35 && activity.pendingSensPosition <= 65)
                    {
                        activity.sensText.setText(activity.sensOptions[1]);
                        activity.sensPosition = 1;
                    } else
                    if(activity.pendingSensPosition > 65 && activity.pendingSensPosition <= 95)
                    {
                        activity.sensText.setText(activity.sensOptions[2]);
                        activity.sensPosition = 2;
                    } else
                    if(activity.pendingSensPosition > 95)
                    {
                        activity.sensText.setText(activity.sensOptions[3]);
                        activity.sensPosition = 3;
                    }
                } else
                {
                    // The off case leaves the switch as it was and sets sensPosition to 3.
                    activity.sensText.setText(R.string.txtRecordOff);
                    activity.sensPosition = 3;
                }
            }
            break;
        }
    }

    final EventSettingsActivity activity;
}
