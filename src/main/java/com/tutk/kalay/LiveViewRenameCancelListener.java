/*
 * Cancel action of the rename dialog opened from the live-view button listener. The nickname, the
 * title text and the stored device record are all left unchanged.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the dialog without saving.
 */
class LiveViewRenameCancelListener implements View.OnClickListener {
  final LiveViewButtonClickListener owner;
  
  final AlertDialog dialog;
  
  LiveViewRenameCancelListener(LiveViewButtonClickListener paramLiveViewClickListener2, AlertDialog paramAlertDialog) {
    this.owner = paramLiveViewClickListener2;
    this.dialog = paramAlertDialog;
  }
  
  public void onClick(View paramView) {
    this.dialog.dismiss();
  }
}
