/*
 * Logs its run, then posts a ResetQvgaRunnable built from this task to the activity's UI thread,
 * so that work runs there whichever thread runs this task.
 */
package com.tutk.kalay;

class LiveViewQvgaDelayTask implements Runnable
{
    LiveViewQvgaDelayTask(LiveViewNewActivity liveviewnewactivity)
    {
        activity = liveviewnewactivity;
    }

    @Override
    public void run()
    {
        Logger.logInfo("LiveViewNewActivity", "==== delayRunQVGA Run ====");
        activity.runOnUiThread(new ResetQvgaRunnable(this));
    }

    final LiveViewNewActivity activity;
}
