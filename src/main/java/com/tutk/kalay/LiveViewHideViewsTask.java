package com.tutk.kalay;

/**
 * Hides the live view's progress views; posted to the UI thread by the timeout task.
 */
class LiveViewHideViewsTask implements Runnable
{
    LiveViewHideViewsTask(LiveViewTimeoutDialogTask liveviewtimeoutdialogtask)
    {
        task = liveviewtimeoutdialogtask;
    }

    @Override
    public void run()
    {
        task.activity.progressBar.setVisibility(8);
        task.activity.loadingLayout.setVisibility(8);
    }

    final LiveViewTimeoutDialogTask task;
}
