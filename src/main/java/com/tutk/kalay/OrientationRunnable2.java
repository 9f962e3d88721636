package com.tutk.kalay;

class OrientationRunnable2 implements Runnable {
    final DvrLiveViewNewActivity activity;
    OrientationRunnable2(DvrLiveViewNewActivity dvrLiveViewNewActivity) {
        this.activity = dvrLiveViewNewActivity;
    }

    public void run() {
        // 7 is ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT.
        activity.setRequestedOrientation(7);
        NewMultiViewActivity.openedFromEvent = true;
        Logger.logInfo(DvrLiveViewNewActivity.logTag, "onKeyDown-----> isAutoRunLive = " + NewMultiViewActivity.openedFromEvent);
    }
}
