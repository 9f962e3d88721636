package com.tutk.kalay;

import android.view.View;

import com.tutk.IOTC.camera.InterfaceCtrl;

/**
 * Monitor callbacks for the DVR live view: in landscape a tap shows or hides the bars, a ready
 * monitor hides the progress, and scale 1.0 restores the default size.
 */
class MonitorTouchListener extends InterfaceCtrl.SimpleMonitorListener {
    final DvrLiveViewNewActivity activity;

    MonitorTouchListener(DvrLiveViewNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnClick() {
        if (activity.landscapeLayout) {
            int visibility = activity.toolbarLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
            activity.toolbarLayout.setVisibility(visibility);
            activity.titleBarLayout.setVisibility(visibility);
        }
    }

    @Override
    public void monitorIsReady(int channel, boolean ready) {
        activity.hideProgress();
    }

    @Override
    public void returnScaleLevel(float level) {
        if (level == 1.0f) {
            activity.rescaleMonitor();
        }
    }
}
