/*
 * On click, closes the dialog first and then calls onConfirm on OkCancelDialog's static listener,
 * if one is set.
 */
package com.tutk.kalay;

import android.view.View;

class DismissClickListener implements View.OnClickListener
{
  final OkCancelDialog dialog;
  
  DismissClickListener(OkCancelDialog dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view)
  {
    this.dialog.dismiss();
    if (OkCancelDialog.listener != null) {
      OkCancelDialog.listener.onConfirm();
    }
  }
}
