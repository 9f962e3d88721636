/*
 * Restarts the fisheye display for the activity reached through FisheyeStopAndRestartTask. It sets
 * the camera's no-monitor flag, starts YUV display on the activity's channel and updates the codec
 * mode from NewMultiViewActivity.isCodecUnavailable.
 */
package com.tutk.kalay;

class FisheyeRestartShowTask implements Runnable
{
    FisheyeRestartShowTask(FisheyeStopAndRestartTask fisheyestopshowtask2)
    {
        task = fisheyestopshowtask2;
    }

    @Override
    public void run()
    {
        task.activity.camera.setNoMonitorFlag(true);
        task.activity.camera.TK_startShowWithYUV(task.activity.channel, true, true, false);
        task.activity.updateCodecMode(NewMultiViewActivity.isCodecUnavailable);
    }

    final FisheyeStopAndRestartTask task;
}
