/*
 * Hides the live view's progress bar and loading layout; LiveViewTimeoutDialogTask posts it to the
 * UI thread, where view changes must run.
 */
package com.tutk.kalay;

import android.view.View;

class LiveViewHideViewsTask implements Runnable
{
    LiveViewHideViewsTask(LiveViewTimeoutDialogTask liveviewtimeoutdialogtask)
    {
        task = liveviewtimeoutdialogtask;
    }

    @Override
    public void run()
    {
        task.activity.progressBar.setVisibility(View.GONE);
        task.activity.loadingLayout.setVisibility(View.GONE);
    }

    final LiveViewTimeoutDialogTask task;
}
