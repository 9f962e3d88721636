/*
 * Links seek bar touches to PlaybackNewProgressHandler. isTracking and seekSynced mark a drag in
 * progress, and the end of the drag posts a delayed 101 message holding the chosen second.
 */
package com.tutk.kalay;

import android.os.Message;
import android.widget.SeekBar;

/**
 * Seek bar listener for playback: shows a time label while dragging and asks for a seek once the
 * drag ends.
 */
class PlaybackNewSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
  final PlaybackNewActivity activity;

  PlaybackNewSeekBarListener(PlaybackNewActivity paramPlaybackNewActivity)
  {
    this.activity = paramPlaybackNewActivity;
  }

  @Override
  public void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean)
  {
    // The time label appears only while the user is dragging; other progress changes clear it.
    if (this.activity.isTracking)
    {
      // The popup methods are called on the activity's own seek bar, not on the one passed in.
      this.activity.seekBar.showProgressTime(this.activity.formatTime(paramInt));
      return;
    }
    this.activity.seekBar.dismissPopup();
  }

  @Override
  public void onStartTrackingTouch(SeekBar paramSeekBar)
  {
    this.activity.isTracking = true;
    // Stops automatic progress updates so they do not move the thumb under the user's finger.
    this.activity.seekSynced = false;
  }

  @Override
  public void onStopTrackingTouch(SeekBar paramSeekBar)
  {
    // With no known duration the drag is ignored and isTracking stays true.
    if (this.activity.durationSeconds <= 0)
      return;
    Message localMessage = Message.obtain();
    localMessage.what = 101;
    // Progress is in seconds because the 827 reply set the bar maximum to the duration.
    localMessage.arg1 = paramSeekBar.getProgress();
    // frameCount keeps the target for the sync window that is checked when playing times arrive.
    this.activity.frameCount = paramSeekBar.getProgress();
    // Any earlier seek request is dropped and a new one is sent 500 ms later, so quick drags end
    // in one seek to the last position.
    this.activity.uiHandler.removeMessages(101);
    this.activity.uiHandler.sendMessageDelayed(localMessage, 500L);
    // Clearing isTracking lets 102 playing times move the bar again, held at frameCount until
    // synced.
    this.activity.isTracking = false;
  }
}
