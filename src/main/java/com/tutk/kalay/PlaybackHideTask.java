package com.tutk.kalay;

/**
 * Hides the playback progress bar; 8 is View.GONE.
 */
class PlaybackHideTask implements Runnable
{
    PlaybackHideTask(PlaybackActivity PlaybackActivity)
    {
        activity = PlaybackActivity;
    }

    @Override
    public void run()
    {
        activity.progressBar.setVisibility(8);
    }

    final PlaybackActivity activity;
}
