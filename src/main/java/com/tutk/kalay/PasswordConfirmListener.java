/*
 * Click handler for the OK button of a password dialog. An empty entry only shows a short toast
 * and leaves the dialog open. Otherwise the new view password is stored in the activity's
 * cameraInfo, written to the device database, and used to reconnect the camera, and then the
 * dialog is dismissed.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.technaxx.easyip.R;

class PasswordConfirmListener
  implements View.OnClickListener
{
  final LiveViewButtonClickListener owner;
  final EditText passwordInput;
  final AlertDialog dialog;

  PasswordConfirmListener(LiveViewButtonClickListener paramLiveViewClickListener2, EditText paramEditText, AlertDialog paramAlertDialog)
  {
    this.owner = paramLiveViewClickListener2;
    this.passwordInput = paramEditText;
    this.dialog = paramAlertDialog;
  }

  @Override
  public void onClick(View v)
  {
    String viewPassword = this.passwordInput.getText().toString();

    // TextUtils.isEmpty is true for both null and an empty string; the 0 passed to makeText is
    // Toast.LENGTH_SHORT.
    if (TextUtils.isEmpty(viewPassword)) {
      Toast.makeText(this.owner.activity, this.owner.activity.getString(R.string.txt_input_password), 0).show();
    } else {
      // Set on cameraInfo first, because the database update and TK_connect below both read the
      // password back from it.
      this.owner.activity.cameraInfo.viewPassword = viewPassword;

      DatabaseManager localDatabaseManager = new DatabaseManager(this.owner.activity);
      // The two "" arguments (dev_name, dev_pwd) are stored empty; the other values come from
      // cameraInfo.
      localDatabaseManager.updateDevice(this.owner.activity.cameraInfo.deviceId, this.owner.activity.cameraInfo.uid, this.owner.activity.cameraInfo.nickname, "", "", this.owner.activity.cameraInfo.viewAccount, this.owner.activity.cameraInfo.viewPassword, this.owner.activity.cameraInfo.eventNotification, this.owner.activity.cameraInfo.channelIndex);

      // The old session is dropped first, so the following TK_connect uses the updated uid,
      // account and password.
      this.owner.activity.camera.TK_disconnect();
      this.owner.activity.camera.TK_connect(this.owner.activity.cameraInfo.uid, this.owner.activity.cameraInfo.viewAccount, this.owner.activity.cameraInfo.viewPassword);

      this.dialog.dismiss();
    }
  }
}
