/*
 * Requests orientation 7, Android's sensor-driven portrait constant, for the playback activity.
 */
package com.tutk.kalay;

class PlaybackRotateTask implements Runnable
{
    PlaybackRotateTask(PlaybackActivity PlaybackActivity)
    {
        activity = PlaybackActivity;
    }

    @Override
    public void run()
    {
        activity.setRequestedOrientation(7);
    }

    final PlaybackActivity activity;
}
