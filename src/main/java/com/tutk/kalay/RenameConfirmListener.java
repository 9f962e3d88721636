/*
 * Saves a channel's new name from the rename dialog. The text is stored in the activity's newName,
 * rejected if it is empty, and sent to the camera only when it differs from the current
 * channelName.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.technaxx.easyip.R;
import com.tutk.IOTC.AVIOCTRLDEFs;

class RenameConfirmListener implements View.OnClickListener {
    final LiveViewClickListener host;
    final EditText nameField;
    final AlertDialog dialog;

    RenameConfirmListener(LiveViewClickListener host, EditText nameField, AlertDialog dialog) {
        this.host = host;
        this.nameField = nameField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        host.activity.newName = nameField.getText().toString();
        // An empty name shows a message dialog and returns, so the rename dialog stays open.
        if (host.activity.newName.length() == 0) {
            MessageDialog msg = new MessageDialog(host.activity, host.activity.getText(R.string.tips_all_field_can_not_empty).toString(), host.activity.getText(R.string.ok).toString());
            msg.setCanceledOnTouchOutside(false);
            msg.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
            msg.show();
            if (!nameField.isFocused()) {
                nameField.requestFocus();
                msg.dismiss();
            }
            return;
        }
        // The comparison ignores case, so renaming "Door" to "door" sends no request. Otherwise
        // the request goes out on channel 0 as message type 1458, carrying cameraChannel and the
        // name. In both cases the dialog closes.
        if (!host.activity.newName.equalsIgnoreCase(host.activity.channelName)) {
            host.activity.myCamera.TK_sendIOCtrlToChannel(0, 1458,
                    AVIOCTRLDEFs.SMsgAVIoctrlSetChannelNameReq.parseContent(host.activity.cameraChannel, host.activity.newName));
        }
        dialog.dismiss();
    }
}
