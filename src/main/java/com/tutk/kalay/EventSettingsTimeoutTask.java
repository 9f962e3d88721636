/*
 * Runs when a settings change gets no reply in time. It clears active, so EventSettingsHandler
 * ignores a late 805 reply. It hides the loading layout and returns the switch and sensitivity
 * controls to the opposite of resumed, as a failed reply does. It then shows a timeout dialog that
 * touching outside does not close.
 */
package com.tutk.kalay;

import android.view.View;

import com.technaxx.easyip.R;

class EventSettingsTimeoutTask implements Runnable
{
    EventSettingsTimeoutTask(EventSettingsActivity eventsettingsactivity)
    {
        activity = eventsettingsactivity;
    }

    @Override
    public void run()
    {
        activity.active = false;
        activity.loadingLayout.setVisibility(View.GONE);
        activity.mainSwitch.setChecked(!activity.resumed);
        activity.sensLayout.setEnabled(!activity.resumed);
        activity.sensText.setEnabled(!activity.resumed);
        activity.sensLeftText.setEnabled(!activity.resumed);
        MessageDialog messagedialog = new MessageDialog(activity, activity.getText(R.string.txtTimeout).toString(), activity.getText(R.string.ok).toString());
        messagedialog.setCanceledOnTouchOutside(false);
        messagedialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
        messagedialog.show();
    }

    final EventSettingsActivity activity;
}
