/*
 * Confirm action of the rename dialog. It reads the typed name and rejects an empty one with a
 * warning. Otherwise it updates the title text, the in-memory camera info and the stored device
 * record, then closes. The database row is rewritten from all the camera info fields, so the new
 * nickname is saved together with the current account, password, notification setting and channel
 * index.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.technaxx.easyip.R;

/**
 * Applies a device rename from the dialog. An empty name keeps the dialog open and shows a
 * warning.
 */
class LiveViewRenameConfirmListener implements View.OnClickListener {
  final LiveViewButtonClickListener owner;
  
  final EditText input;
  
  final AlertDialog dialog;
  
  LiveViewRenameConfirmListener(LiveViewButtonClickListener paramLiveViewClickListener2, EditText paramEditText, AlertDialog paramAlertDialog) {
    this.owner = paramLiveViewClickListener2;
    this.input = paramEditText;
    this.dialog = paramAlertDialog;
  }
  
  public void onClick(View paramView) {
    String str = this.input.getText().toString();
    if (str.length() == 0) {
      // The warning is a separate MessageDialog stacked on top of the rename dialog, which stays
      // open underneath it.
      AlertDialog alertDialog = new MessageDialog(this.owner.activity, this.owner.activity.getText(R.string.tips_all_field_can_not_empty).toString(), this.owner.activity.getText(R.string.ok).toString());
      alertDialog.setCanceledOnTouchOutside(false);
      alertDialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
      alertDialog.show();
      // When the input lost focus, focus is returned to it and the warning is closed at once.
      if (!this.input.isFocused()) {
        this.input.requestFocus();
        alertDialog.dismiss();
      } 
      return;
    } 
    // Only a name that differs ignoring case is saved. A change of case alone is treated as the
    // same name.
    if (!str.equalsIgnoreCase(this.owner.activity.cameraInfo.nickname)) {
      // The title, the in-memory nickname and the database row are all updated before the dialog
      // closes. The two empty strings passed to updateDevice are the same on every rename.
      this.owner.activity.titleText.setText(str);
      this.owner.activity.cameraInfo.nickname = str;
      (new DatabaseManager(this.owner.activity)).updateDevice(this.owner.activity.cameraInfo.deviceId, this.owner.activity.cameraInfo.uid, this.owner.activity.cameraInfo.nickname, "", "", this.owner.activity.cameraInfo.viewAccount, this.owner.activity.cameraInfo.viewPassword, this.owner.activity.cameraInfo.eventNotification, this.owner.activity.cameraInfo.channelIndex);
    } 
    // This line is reached both for a new name and for an unchanged one, so confirming the same
    // name just closes the dialog.
    this.dialog.dismiss();
  }
}
