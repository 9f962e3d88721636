/*
 * Runs when a recording mode change gets no reply in time. It clears destroyed, so
 * SetRecModeHandler ignores a late 785 reply. It hides the loading layout and shows a timeout
 * dialog that touching outside does not close.
 */
package com.tutk.kalay;

import android.view.View;

import com.technaxx.easyip.R;

class SetRecModeTimeoutTask implements Runnable
{
    SetRecModeTimeoutTask(SetRecModeNaxxActivity SetRecModeNaxxActivity)
    {
        activity = SetRecModeNaxxActivity;
    }

    @Override
    public void run()
    {
        activity.destroyed = false;
        activity.loadingLayout.setVisibility(View.GONE);
        MessageDialog messagedialog = new MessageDialog(activity, activity.getText(R.string.txtTimeout).toString(), activity.getText(R.string.ok).toString());
        messagedialog.setCanceledOnTouchOutside(false);
        messagedialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
        messagedialog.show();
    }

    final SetRecModeNaxxActivity activity;
}
