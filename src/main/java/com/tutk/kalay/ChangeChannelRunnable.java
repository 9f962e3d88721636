/*
 * Restarts live video for the activity's current cameraChannel, then rebuilds the layout for the
 * present screen orientation.
 */
package com.tutk.kalay;

import android.util.Log;

class ChangeChannelRunnable implements Runnable {
    final DvrLiveViewNewActivity activity;

    ChangeChannelRunnable(DvrLiveViewNewActivity dvrLiveViewNewActivity) {
        this.activity = dvrLiveViewNewActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        NewMultiViewActivity.openedFromEvent = true;
        Log.i(DvrLiveViewNewActivity.logTag, "[btnChangeCh]-isAutoRunLive = " + NewMultiViewActivity.openedFromEvent);
        // Video is started before videoMonitor attaches to the same camera and channel;
        // isCodecUnavailable is passed through from NewMultiViewActivity.
        this.activity.myCamera.TK_startShow(this.activity.cameraChannel, true, NewMultiViewActivity.isCodecUnavailable, false);
        this.activity.videoMonitor.TK_attachCamera(this.activity.myCamera, this.activity.cameraChannel);
        // Configuration.orientation 2 is landscape and 1 is portrait; any other value leaves the
        // layout as it was.
        int i = this.activity.getResources().getConfiguration().orientation;
        if (i == 2) {
            this.activity.setupLandscapeLayout();
        } else if (i == 1) {
            this.activity.setupPortraitLayout();
        }
    }
}
