/*
 * Hides the playback screen's progress bar when run.
 */
package com.tutk.kalay;

import android.view.View;

class PlaybackHideTask implements Runnable
{
    PlaybackHideTask(PlaybackActivity PlaybackActivity)
    {
        activity = PlaybackActivity;
    }

    @Override
    public void run()
    {
        activity.progressBar.setVisibility(View.GONE);
    }

    final PlaybackActivity activity;
}
