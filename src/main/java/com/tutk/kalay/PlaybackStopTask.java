/*
 * Stops display on playChannel, then runs MultiViewShowRunnable one second later through the
 * activity's eventHandler; with no camera session it does nothing.
 */
package com.tutk.kalay;

class PlaybackStopTask implements Runnable
{
    PlaybackStopTask(PlaybackActivity PlaybackActivity)
    {
        activity = PlaybackActivity;
    }

    @Override
    public void run()
    {
        if(activity.cameraSession != null)
        {
            activity.cameraSession.TK_stopShow(activity.playChannel);
            activity.eventHandler.postDelayed(new MultiViewShowRunnable(this), 1000L);
        }
    }

    final PlaybackActivity activity;
}
