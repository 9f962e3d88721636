/*
 * Called when a media scan finishes. It logs the scanned path and URI, then sends message code 98
 * to the owning activity's main handler, so the next step runs on that handler's thread instead of
 * the scanner callback thread.
 */
package com.tutk.kalay;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Message;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final SnapshotScanListener owner;

    MediaScanListener(SnapshotScanListener owner) {
        this.owner = owner;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Logger.logInfo("ExternalStorage", "Scanned " + path + ":");
        Logger.logInfo("ExternalStorage", "-> uri=" + uri);
        Message message = this.owner.activity.mainHandler.obtainMessage();
        message.what = 98;
        this.owner.activity.mainHandler.sendMessage(message);
    }
}
