/*
 * Handles a live view timeout. It logs the event and queues LiveViewHideViewsTask on the UI thread
 * to hide the progress views. It then shows a timeout dialog that touching outside does not close.
 */
package com.tutk.kalay;

import com.technaxx.easyip.R;

class LiveViewTimeoutDialogTask implements Runnable
{
    LiveViewTimeoutDialogTask(LiveViewNewActivity liveviewnewactivity)
    {
        activity = liveviewnewactivity;
    }

    @Override
    public void run()
    {
        Logger.logInfo("LiveViewNewActivity", "==== delayRunDlg Run ====");
        // runOnUiThread runs the task at once when already on the UI thread and otherwise queues
        // it; the dialog below is built on the current thread either way.
        activity.runOnUiThread(new LiveViewHideViewsTask(this));
        MessageDialog messagedialog = new MessageDialog(activity, activity.getText(R.string.txtTimeout).toString(), activity.getText(R.string.ok).toString());
        messagedialog.setCanceledOnTouchOutside(false);
        messagedialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
        messagedialog.show();
    }

    final LiveViewNewActivity activity;
}
