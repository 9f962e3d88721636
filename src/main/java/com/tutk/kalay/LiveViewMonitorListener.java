/*
 * Handles video-monitor events for LiveViewNewActivity. A tap toggles the landscape bars;
 * readiness updates the codec label, the live-view state and the progress indicator; a zoom level
 * of exactly 1.0 triggers rescaling. isLandscapeSetup records whether the bars are currently
 * shown, so each landscape tap flips it.
 */
package com.tutk.kalay;

import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.technaxx.easyip.R;
import com.tutk.IOTC.camera.InterfaceCtrl;

class LiveViewMonitorListener extends InterfaceCtrl.SimpleMonitorListener {
    final LiveViewNewActivity activity;

    LiveViewMonitorListener(LiveViewNewActivity liveViewNewActivity) {
        super();
        activity = liveViewNewActivity;
    }

    @Override
    public void OnClick() {
        Log.d("tutk_toco", "mMonitorListener  OnClick  --- mIsInLandscape:" + activity.isLandscape);
        // In landscape a tap toggles the top and bottom bars
        if (activity.isLandscape) {
            // When the bars are showing, both slide out. The toolbar becomes INVISIBLE and keeps
            // its space, while the title bar becomes GONE.
            if (activity.isLandscapeSetup) {
                activity.isLandscapeSetup = false;
                if (activity.toolbarLayout != null) {
                    activity.toolbarLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bottombar_slide_hide));
                    activity.toolbarLayout.setVisibility(View.INVISIBLE);
                }
                if (activity.titleBarLayout != null) {
                    activity.titleBarLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.topbar_slide_hide));
                    activity.titleBarLayout.setVisibility(View.GONE);
                }
                // If the video-quality panel is open (anything but GONE), the same tap closes it,
                // restores the quality button's icon and clears qvgaEnabled.
                if (activity.videoQualityLayout.getVisibility() != 8) {
                    activity.videoQualityLayout.setVisibility(View.GONE);
                    activity.qvgaButton.setBackgroundResource(R.drawable.btn_land_qvga_switch);
                    activity.qvgaEnabled = false;
                } else {
                    return;
                }
            } else {
                activity.isLandscapeSetup = true;
                if (activity.toolbarLayout != null) {
                    activity.toolbarLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bottombar_slide_show));
                    activity.toolbarLayout.setVisibility(View.VISIBLE);
                }
                // With no title bar, the handler ends once the toolbar is shown.
                if (activity.titleBarLayout == null) {
                    return;
                }
                activity.titleBarLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.topbar_slide_show));
                activity.titleBarLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void monitorIsReady(int i, boolean z) {
        // z is the software-decode flag. Only the label change is posted to the UI thread;
        // onLiveStopped() and resetProgress() run on the calling thread.
        activity.runOnUiThread(new HwSwLabelRunnable(this, z));
        activity.onLiveStopped();
        activity.resetProgress();
    }

    @Override
    public void returnScaleLevel(float f) {
        Logger.logInfo("LiveViewNewActivity", "==== initAudioFormat ==== scaleLevel = " + f);
        // This is an exact float comparison: only 1.0f triggers rescaleMonitor(), and any other
        // zoom level leaves the layout as it is.
        if (f == 1.0f) {
            activity.rescaleMonitor();
        }
    }
}
