/*
 * Handles the OK button of a name-edit dialog opened from the live view. It stores the typed text
 * in the activity's newName and rejects an empty name with a message dialog. Otherwise it sends a
 * rename request for the camera channel only when the text differs from channelName, ignoring
 * case.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.technaxx.easyip.R;
import com.tutk.IOTC.AVIOCTRLDEFs;

class CameraNameConfirmListener implements android.view.View.OnClickListener
{
    CameraNameConfirmListener(LiveViewClickListener liveviewclicklistener, EditText edittext, AlertDialog alertdialog)
    {
        owner = liveviewclicklistener;
        nameField = edittext;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view)
    {
        owner.activity.newName = nameField.getText().toString();
        if(owner.activity.newName.length() == 0)
        {
            MessageDialog messagedialog = new MessageDialog(owner.activity, owner.activity.getText(R.string.tips_all_field_can_not_empty).toString(), owner.activity.getText(R.string.ok).toString());
            messagedialog.setCanceledOnTouchOutside(false);
            messagedialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
            messagedialog.show();
            // When the field lacks focus, focus goes back to it and the message dialog just shown
            // is dismissed at once; the edit dialog stays open either way.
            if(!nameField.isFocused())
            {
                nameField.requestFocus();
                messagedialog.dismiss();
            }
            return;
        } else
        if(!owner.activity.newName.equalsIgnoreCase(owner.activity.channelName))
        {
            owner.activity.myCamera.TK_sendIOCtrlToChannel(0, 1458, AVIOCTRLDEFs.SMsgAVIoctrlSetChannelNameReq.parseContent(owner.activity.cameraChannel, owner.activity.newName));
        }
        // A name that matches channelName apart from case sends nothing, but the dialog still
        // closes here.
        dialog.dismiss();
    }

    final LiveViewClickListener owner;
    final EditText nameField;
    final AlertDialog dialog;
}
