/*
 * Media scanner callback for the fisheye live view. It logs the scanned path and URI, then hands
 * control back to the activity through the activity's handler.
 */
package com.tutk.kalay;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Message;

class FisheyeMediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final FisheyeLiveViewActivity activity;

    FisheyeMediaScanListener(FisheyeLiveViewActivity fisheyeLiveViewActivity) {
        this.activity = fisheyeLiveViewActivity;
    }

    /**
     * Called once the media scanner has indexed the saved file. It then posts message 98 to the
     * activity's handler, so the follow-up runs on that handler's thread and not on the scanner
     * callback thread.
     */
    public void onScanCompleted(String path, Uri uri) {
        Logger.logInfo("ExternalStorage", "Scanned " + path + ":");
        Logger.logInfo("ExternalStorage", "-> uri=" + uri);
        // obtainMessage takes a pooled message already targeted at this handler, so sendMessage
        // delivers it to that same handler.
        Message msg = this.activity.handler.obtainMessage();
        msg.what = 98;
        this.activity.handler.sendMessage(msg);
    }
}
