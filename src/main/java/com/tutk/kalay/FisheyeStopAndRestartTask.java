/*
 * Runnable that restarts the fisheye stream in two steps. It stops showing now and posts
 * FisheyeRestartShowTask, which receives this task and, through it, the activity. With no camera,
 * nothing is stopped or posted.
 */
package com.tutk.kalay;

/**
 * Stops the fisheye stream, then schedules the restart one second later.
 */
class FisheyeStopAndRestartTask implements Runnable
{
    FisheyeStopAndRestartTask(FisheyeLiveViewActivity fisheyeliveviewactivity)
    {
        activity = fisheyeliveviewactivity;
    }

    @Override
    public void run()
    {
        if(activity.camera != null)
        {
            activity.camera.TK_stopShow(activity.channel);
            // The 1000 ms delay separates the stop from FisheyeRestartShowTask.
            activity.handler.postDelayed(new FisheyeRestartShowTask(this), 1000L);
        }
    }

    final FisheyeLiveViewActivity activity;
}
