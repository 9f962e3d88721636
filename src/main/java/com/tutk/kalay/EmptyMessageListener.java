/*
 * Message callback for the multi-view activity whose onMessage ignores every message, so a handler
 * using it does nothing with what it receives.
 */
package com.tutk.kalay;

import android.os.Message;

import com.tutk.kalay.util.MessageHandler;

class EmptyMessageListener implements MessageHandler.MessageCallback {
  final NewMultiViewActivity activity;
  
  EmptyMessageListener(NewMultiViewActivity paramNewMultiViewActivity) {
    this.activity = paramNewMultiViewActivity;
  }
  
  @Override
  public void onMessage(Message paramMessage) {}
}
