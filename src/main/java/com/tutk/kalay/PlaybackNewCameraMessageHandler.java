/*
 * Turns messages posted by the playback listener into UI and stream changes on the UI thread. The
 * camera, channel index, seek bar and buttons it uses are all held on PlaybackNewActivity. Session
 * codes show a one-time disconnect toast, and 827 sets the duration and seek range. 829 reports
 * the result of a seek request, and 795 carries a command and result pair that drives playback.
 * The state lives in the static PlaybackNewActivity.playState, shared across activity instances: a
 * start reply in state 3 opens the stream and moves to 1, an end reply moves to 4, and a stop
 * reply moves to 0.
 */
package com.tutk.kalay;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.technaxx.easyip.R;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.Packet;
import com.tutk.kalay.util.MessageHandler;
import com.tutk.kalay.camera.ChannelPacketBuilder;

/**
 * Runs on the UI thread for the messages posted by the playback listener; IO control replies
 * arrive with their type as message.what.
 */
class PlaybackNewCameraMessageHandler implements MessageHandler.MessageCallback
{
  /**
   * Every field this handler reads or writes lives on this activity; the handler keeps no state of
   * its own.
   */
  final PlaybackNewActivity activity;
  
  PlaybackNewCameraMessageHandler(PlaybackNewActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onMessage(Message message)
  {
    Bundle bundle = message.getData();
    // getByteArray returns null when the message has no data entry, and only the 827 branch checks
    // for that.
    byte[] data = bundle.getByteArray("data");
    // Handled codes are session codes, stats (99) and IO control replies: 827, 829 and 795.
    switch (message.what)
    {
    default: 
      break;
    case 4: 
    case 6: 
    case 1: 
    case 8: 
    case 3: 
    case 5: 
      // The disconnect toast is shown only once per time notifyDisconnect is set.
      if (this.activity.notifyDisconnect)
      {
        this.activity.notifyDisconnect = false;
        // A duration of 0 is Toast.LENGTH_SHORT; the later toasts that pass 1 use LENGTH_LONG.
        Toast.makeText(this.activity, this.activity.getString(R.string.connstus_disconnect), 0).show();
        break;
      }
      break;
    case 99: 
      // The stats are read but not shown.
      bundle.getInt("videoFPS");
      bundle.getLong("videoBPS");
      bundle.getInt("frameCount");
      bundle.getInt("inCompleteFrameCount");
      TextView view = this.activity.resolutionText;
      break;
    // A missing payload leaves the seek layout hidden and the duration unchanged.
    case 827: 
      if (data != null)
      {
        this.activity.seekProgressLayout.setVisibility(View.VISIBLE);
        // Two little-endian ints: the total time at offset 0 and the size at offset 4. The seek
        // bar range uses the total time.
        this.activity.durationSeconds = Packet.byteArrayToInt_Little(data, 0);
        // videoSize is only stored and logged here.
        this.activity.videoSize = Packet.byteArrayToInt_Little(data, 4);
        Log.e("playbackActy", "videoTotalTime:" + this.activity.durationSeconds);
        Log.e("playbackActy", "videoSize:" + this.activity.videoSize);
        Log.e("playbackActy", "videoTotalTime--:" + this.activity.formatTime(this.activity.durationSeconds));
        // The bar's maximum is in seconds, so its progress is a second offset into the recording;
        // for example, a total of 600 gives a range of 0 to 600 and an end label of
        // formatTime(600).
        this.activity.seekBar.setMax(this.activity.durationSeconds);
        // The start label shows the progress already held rather than zero.
        this.activity.startTimeText.setText(this.activity.formatTime(this.activity.progressSeconds));
        this.activity.endTimeText.setText(this.activity.formatTime(this.activity.durationSeconds));
      }
      break;
    case 829: 
      // Reads data[0] without a null check. A reply of 0 clears the buffers, so frames from before
      // the seek are not played.
      Log.e("playbackActy", "IOTYPE_USER_IPCAM_SET_RECORD_PROGRESS_RESP--data[0]:" + data[0]);
      if (data[0] == 0)
      {
        AVAPIs.avClientCleanBuf(this.activity.avIndex);
        AVAPIs.avClientCleanVideoBuf(this.activity.avIndex);
        AVAPIs.avClientCleanAudioBuf(this.activity.avIndex);
      }
      else
      {
        // On failure, seekSynced is set again so the user can retry.
        this.activity.seekSynced = true;
        Toast.makeText(this.activity, "跳转失败", 1).show();
      }
      break;
    case 795: 
      // Both ints are little-endian: the command at offset 0 and the result at offset 4.
      int command = Packet.byteArrayToInt_Little(data, 0);
      int result = Packet.byteArrayToInt_Little(data, 4);
      Log.i("PlaybackNewActivity", "command = " + command + "----result = " + result + "------mMediaState = " + PlaybackNewActivity.playState);
      // Commands 4 and 5, and any unlisted value, only reach the log above.
      switch (command)
      {
      default: 
        break;
      case 5: 
        break;
      case 4: 
        break;
      case 7: 
        System.out.println("AVIOCTRL_RECORD_PLAY_END = " + this.activity.avIndex);
        // Tears down only when a channel is open and a camera exists. The index and state are
        // reset either way.
        if ((this.activity.avIndex >= 0) && (this.activity.camera != null))
        {
          this.activity.camera.TK_stop(this.activity.avIndex);
          if (this.activity.videoMonitor != null) {
            this.activity.videoMonitor.TK_deattachCamera();
          }
          this.activity.camera.sendPlayRecord(this.activity.cameraChannel, 1, 0, this.activity.eventTime.toByteArray());
        }
        Toast.makeText(this.activity, this.activity.getText(R.string.tips_play_record_end), 1).show();
        this.activity.avIndex = -1;
        // State 4 marks that playback ended; the seek bar is disabled until a new start.
        PlaybackNewActivity.playState = 4;
        if (this.activity.seekBar != null) {
          this.activity.seekBar.setEnabled(false);
        }
        if (this.activity.playPauseButton != null) {
          this.activity.playPauseButton.setBackgroundResource(R.drawable.btn_video_play);
        }
        break;
      case 16: 
        Log.i("PlaybackNewActivity", "AVIOCTRL_RECORD_PLAY_START");
        // A start reply opens a channel only in state 3. In state 2 the reply is treated as a
        // resume.
        if (PlaybackNewActivity.playState == 3)
        {
          // Result is the new avChannel, accepted only in the range 0 to 64; anything else counts
          // as failure.
          if ((result >= 0) && (result <= 64))
          {
            // avIndex takes the returned channel before any TK call, because the start calls below
            // and the later stop and end branches all use it.
            this.activity.avIndex = result;
            PlaybackNewActivity.playState = 1;
            if (this.activity.seekBar != null) {
              this.activity.seekBar.setEnabled(true);
            }
            if (this.activity.camera != null)
            {
              this.activity.camera.TK_start(this.activity.avIndex);
              this.activity.camera.TK_startSoundToPhone(this.activity.avIndex, this.activity.soundOn);
              // The third argument is NewMultiViewActivity.isCodecUnavailable, a static shared
              // with that screen.
              this.activity.camera.TK_startShow(this.activity.avIndex, false, NewMultiViewActivity.isCodecUnavailable, false);
              // The monitor is attached after the stream and show have started on the same index.
              this.activity.videoMonitor.TK_attachCamera(this.activity.camera, this.activity.avIndex);
              // Sends the channel packet with type 826 for the new stream.
              this.activity.camera.TK_sendIOCtrlToChannel(this.activity.cameraChannel, 826, ChannelPacketBuilder.buildChannelPacket(this.activity.cameraChannel, this.activity.eventTime.toByteArray()));
            }
            if (this.activity.playPauseButton != null) {
              this.activity.playPauseButton.setBackgroundResource(R.drawable.btn_pause);
            }
          }
          else
          {
            // An out-of-range result leaves playState at 3 and avIndex untouched, so another start
            // reply can still open the channel.
            Toast.makeText(this.activity, this.activity.getText(R.string.tips_play_record_failed), 0).show();
          }
        }
        else if (PlaybackNewActivity.playState == 2)
        {
          this.activity.togglePlayPause();
        }
        break;
      case 1: 
        System.out.println("AVIOCTRL_RECORD_PLAY_STOP");
        // Teardown is skipped when no channel is open or the camera is gone, but the index, state
        // and button are reset either way.
        if ((this.activity.avIndex >= 0) && (this.activity.camera != null))
        {
          // Sound and display stop before the channel is closed, the reverse of start.
          this.activity.camera.TK_stopSoundToPhone(this.activity.avIndex);
          this.activity.camera.TK_stopShow(this.activity.avIndex);
          this.activity.camera.TK_stop(this.activity.avIndex);
          if (this.activity.videoMonitor != null) {
            this.activity.videoMonitor.TK_deattachCamera();
          }
        }
        this.activity.avIndex = -1;
        // State 0 is stopped; avIndex -1 means no channel is open.
        PlaybackNewActivity.playState = 0;
        if (this.activity.playPauseButton != null) {
          this.activity.playPauseButton.setBackgroundResource(R.drawable.btn_video_play);
        }
        break;
      case 0: 
        Log.i("PlaybackNewActivity", "AVIOCTRL_RECORD_PLAY_PAUSE");
        // A pause reply leaves playState as it is; togglePlayPause, also used by the state 2 start
        // path, decides what changes.
        this.activity.togglePlayPause();
        break;
      }
      break;
    }
  }
}
