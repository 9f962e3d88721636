/*
 * Shows the error layout, reached through the owning ChannelViewPasswordClickListener's activity,
 * when back is released on a dialog, without consuming the key.
 */
package com.tutk.kalay;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements DialogInterface.OnKeyListener {
  final ChannelViewPasswordClickListener instance;

   BackKeyListener(ChannelViewPasswordClickListener instance) {
      this.instance = instance;
   }

   @Override
   public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      // Only ACTION_UP counts, so one back press acts once rather than on both down and up.
      if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
    	  this.instance.activity.errorLayout.setVisibility(View.VISIBLE);
      }

      // Returning false leaves normal back handling to the dialog.
      return false;
   }
}
