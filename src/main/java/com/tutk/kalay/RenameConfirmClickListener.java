/*
 * Handles OK in the device rename dialog. An empty name brings up a message dialog and keeps the
 * rename dialog open. A name that differs from the current nickname, ignoring case, updates the
 * title, the in-memory device info and the stored database row. Any non-empty name closes the
 * dialog.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.technaxx.easyip.R;

class RenameConfirmClickListener implements android.view.View.OnClickListener
{
    RenameConfirmClickListener(ChannelRenameClickListener channelrenameclicklistener, EditText edittext, AlertDialog alertdialog)
    {
        task = channelrenameclicklistener;
        editText = edittext;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view)
    {
        String s = editText.getText().toString();
        if(s.length() == 0)
        {
            MessageDialog messagedialog = new MessageDialog(task.activity, task.activity.getText(R.string.tips_all_field_can_not_empty).toString(), task.activity.getText(R.string.ok).toString());
            messagedialog.setCanceledOnTouchOutside(false);
            messagedialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
            messagedialog.show();
            // When the field lacks focus, focus returns to it and the message dialog just shown is
            // dismissed at once.
            if(!editText.isFocused())
            {
                editText.requestFocus();
                messagedialog.dismiss();
            }
            return;
        } else
        if(!s.equalsIgnoreCase(task.activity.deviceInfo.nickname))
        {
            task.activity.titleText.setText(s);
            // The nickname is set before the update call, which passes the other deviceInfo fields
            // as they are, with two empty strings.
            task.activity.deviceInfo.nickname = s;
            (new DatabaseManager(task.activity)).updateDevice(task.activity.deviceInfo.deviceId, task.activity.deviceInfo.uid, task.activity.deviceInfo.nickname, "", "", task.activity.deviceInfo.viewAccount, task.activity.deviceInfo.viewPassword, task.activity.deviceInfo.eventNotification, task.activity.deviceInfo.channelIndex);
        }
        dialog.dismiss();
    }

    final ChannelRenameClickListener task;
    final EditText editText;
    final AlertDialog dialog;
}
