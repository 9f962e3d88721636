package com.tutk.kalay;

import android.util.Log;

import com.tutk.utils.LogUtils;

/**
 * Detaches each channel view and stops the stream for every channel whose entry in channelInfos
 * is set.
 */
class StopShowAllRunnable implements Runnable {
    final CameraFragment fragment;

    StopShowAllRunnable(CameraFragment frag) {
        this.fragment = frag;
    }

    public void run() {
        if (fragment.camera != null) {
            for (int i = 0; i < fragment.viewCount; i++) {
                // channelInfos, monitors and channelIds must hold at least viewCount
                // entries.
                if (fragment.channelInfos[i] != null && fragment.channelIds != null) {
                    if (fragment.monitors[i] != null) {
                        // The view is detached before the stream is stopped.
                        fragment.monitors[i].TK_deattachCamera();
                        Log.i("MyFragment", "[stopshowAll soft]-mnSelChannel=" + fragment.channelIds[i]);
                    }

                    LogUtils.I("IOTCamera_MyFragment", "stopshowAll    stopShow ");
                    fragment.camera.TK_stopShow(fragment.channelIds[i]);
                }
            }

        } else {
            Log.i("MyFragment", "stopshowAll: mCamera==null");
        }
    }
}
