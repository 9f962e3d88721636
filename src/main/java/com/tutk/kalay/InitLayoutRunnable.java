package com.tutk.kalay;

/** First layout of the fisheye live view, for the current orientation and decode mode. */
class InitLayoutRunnable implements Runnable {
    final FisheyeLiveViewActivity activity;

    InitLayoutRunnable(FisheyeLiveViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateCodecMode(NewMultiViewActivity.isCodecUnavailable);
    }
}
