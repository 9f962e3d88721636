/*
 * Handles the playback play/pause button by sending playRecord commands over the camera session,
 * choosing a branch from playChannel and the static PlaybackActivity.playState. The button is
 * disabled first to block repeat taps while a command is outstanding. Every branch does nothing
 * when cameraSession is null.
 */
package com.tutk.kalay;

import android.view.View;

class PlaybackRecordClickListener implements View.OnClickListener {
   final PlaybackActivity activity;

   PlaybackRecordClickListener(PlaybackActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.playPauseButton.setEnabled(false);
      // A negative playChannel means no playback channel is open yet: command 16 is sent,
      // playState becomes 3, and delayedRunnable is posted after 5000 ms.
      if(this.activity.playChannel < 0) {
         if(this.activity.cameraSession != null) {
            this.activity.cameraSession.playRecord(this.activity.cameraChannel, 16, 0, this.activity.eventTime.toByteArray());
            PlaybackActivity.playState = 3;
            this.activity.eventHandler.postDelayed(this.activity.delayedRunnable, 5000L);
         }
      } else if(PlaybackActivity.playState != 1 && PlaybackActivity.playState != 3) {
         if(this.activity.cameraSession != null) {
            this.activity.cameraSession.playRecord(this.activity.cameraChannel, 16, 0, this.activity.eventTime.toByteArray());
            this.activity.cameraSession.TK_startSoundToPhone(this.activity.playChannel, this.activity.listening);
            this.activity.cameraSession.TK_startShow(this.activity.playChannel, false, NewMultiViewActivity.isCodecUnavailable, false);
            // The monitor is reattached to the session and channel only when it exists, with
            // dither and the codec listener set.
            if(this.activity.monitor != null) {
               this.activity.monitor.enableDither(this.activity.cameraSession.mEnableDither);
               this.activity.monitor.attachCamera(this.activity.cameraSession, this.activity.playChannel);
               this.activity.monitor.setMediaCodecListener(this.activity);
            }
         }
      } else if(this.activity.cameraSession != null) {
         this.activity.cameraSession.playRecord(this.activity.cameraChannel, 0, 0, this.activity.eventTime.toByteArray());
      }

   }
}
