/*
 * Reads every value from the activity when run executes, not when it is built, so changes made in
 * between are picked up; it logs the channel first, then calls TK_connect once.
 */
package com.tutk.kalay;

import android.util.Log;

/**
 * Connects myCamera with the stored UID, account and password.
 */
class ConnectRunnable implements Runnable {
  final DvrLiveViewNewActivity activity;
  
  ConnectRunnable(DvrLiveViewNewActivity paramDvrLiveViewNewActivity) {
    this.activity = paramDvrLiveViewNewActivity;
  }
  
  public void run() {
    Log.i(DvrLiveViewNewActivity.logTag, "==== delayRunConnect Run ====mSelectedChannel = " + this.activity.cameraChannel);
    this.activity.myCamera.TK_connect(this.activity.devUid, this.activity.myDevice.viewAccount, this.activity.myDevice.viewPassword);
  }
}
