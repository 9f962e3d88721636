/*
 * Turns speech recognizer callbacks into camera actions for the activity's current channel. Each
 * direction callback sends one PTZ io control whose first byte selects the direction, with the
 * other bytes shared, and then schedules its own follow-up task 100 ms later. The stop, volume and
 * status callbacks only post runnables to the UI thread. setListening switches between sending and
 * receiving audio when autoStart is set.
 */
package com.tutk.kalay;

import android.util.Log;

import com.technaxx.easyip.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.kalay.util.DelayedTaskScheduler;
import com.tutk.kalay.xunfei.SpeechRecognizer;

class SpeechPtzListener implements SpeechRecognizer.ResultListener {
    final LiveViewNewActivity activity;

    SpeechPtzListener(LiveViewNewActivity ctx) {
        this.activity = ctx;
    }

    // 4097 is the PTZ command io type
    @Override
    public void onPtzDown() {
        // Without a camera or with a negative channel index, nothing is sent and no follow-up is
        // scheduled; the same guard applies to each direction.
        if (activity.camera != null && activity.cameraInfo.channelIndex >= 0) {
            Log.d("SpeechRecognition", "    AVIOCTRL_PTZ_DOWN ");
            activity.camera.TK_sendIOCtrlToChannel(activity.cameraInfo.channelIndex, 4097,
                    AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 2, (byte) 38, (byte) 0, (byte) 0, (byte) 0, (byte) 0));
            DelayedTaskScheduler.schedule(new PtzCommandTask(this), 100L);
        }
    }

    @Override
    public void onPtzLeft() {
        if (activity.camera != null && activity.cameraInfo.channelIndex >= 0) {
            Log.d("SpeechRecognition", "  AVIOCTRL_PTZ_LEFT");
            activity.camera.TK_sendIOCtrlToChannel(activity.cameraInfo.channelIndex, 4097,
                    AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 3, (byte) 38, (byte) 0, (byte) 0, (byte) 0, (byte) 0));
            DelayedTaskScheduler.schedule(new PtzLeftTask(this), 100L);
        }
    }

    @Override
    public void onPtzUp() {
        if (activity.camera != null && activity.cameraInfo.channelIndex >= 0) {
            Log.d("SpeechRecognition", "  AVIOCTRL_PTZ_UP");
            activity.camera.TK_sendIOCtrlToChannel(activity.cameraInfo.channelIndex, 4097,
                    AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 1, (byte) 38, (byte) 0, (byte) 0, (byte) 0, (byte) 0));
            DelayedTaskScheduler.schedule(new PtzUpTask(this), 100L);
        }
    }

    @Override
    public void onPtzStop() {
        // Nothing is sent to the camera here; the runnable runs on the UI thread.
        activity.runOnUiThread(new SpeechEndEnableControlsRunnable(this));
    }

    @Override
    public void onPtzRight() {
        if (activity.camera != null && activity.cameraInfo.channelIndex >= 0) {
            Log.d("SpeechRecognition", "  AVIOCTRL_PTZ_RIGHT");
            activity.camera.TK_sendIOCtrlToChannel(activity.cameraInfo.channelIndex, 4097,
                    AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 6, (byte) 38, (byte) 0, (byte) 0, (byte) 0, (byte) 0));
            DelayedTaskScheduler.schedule(new PtzRightTask(this), 100L);
        }
    }

    @Override
    public void onVolumeChanged(int volume, byte[] data) {
        // Only the volume is handed to the UI runnable; the data array is not passed on.
        activity.runOnUiThread(new SetVolumeRunnable(this, volume));
    }

    @Override
    public void setListening(boolean enabled) {
        // Unlike the callbacks that post to runOnUiThread, this one changes button backgrounds
        // directly, so it relies on being called on the UI thread. With autoStart false it does
        // nothing.
        if (enabled) {
            if (activity.autoStart) {
                // For devType 0, outgoing audio is stopped and talkingStarted cleared before
                // setSoundState runs, so the state starts from not talking.
                if (activity.cameraInfo.devType == 0) {
                    activity.talkingStarted = false;
                    activity.camera.TK_stopSoundToDevice(activity.cameraChannel);
                    activity.speakerSwitchButton.setBackgroundResource(R.drawable.btn_call_on_switch);
                }

                activity.setSoundState(activity.camera, activity.cameraChannel, activity.autoStart);
                // Backgrounds are chosen after setSoundState, so they reflect the talkingStarted
                // value it leaves behind.
                activity.speakerSwitchButton.setBackgroundResource(
                        activity.talkingStarted ? R.drawable.btn_lv_talking_h : R.drawable.btn_call_on_switch);
                activity.speakerButton.setBackgroundResource(
                        activity.talkingStarted
                                ? R.drawable.btn_lv_talking_s_h
                                : R.drawable.btn_land_call_on_switch);
            }
        } else if (activity.autoStart) {
            // Turning listening off stops audio coming from the device to the phone.
            activity.camera.TK_stopSoundToPhone(activity.cameraChannel);
        }
    }

    @Override
    public void onStatusText(String status) {
        activity.runOnUiThread(new SetStatusTextRunnable(this, status));
    }
}
