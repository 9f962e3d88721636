/*
 * Dismisses the activity's loading dialog when one exists; a null dialog is skipped.
 */
package com.tutk.kalay;

class InitCamDismissTask implements Runnable
{
    InitCamDismissTask(InitCamActivity initcamactivity)
    {
        activity = initcamactivity;
    }

    @Override
    public void run()
    {
        if(activity.loadingDialog != null)
        {
            activity.loadingDialog.dismiss();
        }
    }

    final InitCamActivity activity;
}
