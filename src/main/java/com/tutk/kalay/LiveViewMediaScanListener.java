/*
 * Completion callback for a saved snapshot's media scan. It broadcasts a scan intent for the file
 * and logs the path and the resulting URI. It then posts message 98 to the activity's UI handler
 * so that the interface reacts on the UI thread.
 */
package com.tutk.kalay;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Message;

class LiveViewMediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final LiveViewSnapshotScanListener owner;

    LiveViewMediaScanListener(LiveViewSnapshotScanListener snapshotScanListener2) {
        this.owner = snapshotScanListener2;
    }

    /**
     * Called off the UI thread, so message 98 is sent to the activity's UI handler instead of
     * updating views here.
     */
    public void onScanCompleted(String path, Uri uri) {
        //refreshed media database
        owner.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path.toString())));
        Logger.logInfo("ExternalStorage", "Scanned " + path + ":");
        Logger.logInfo("ExternalStorage", "-> uri=" + uri);

        // obtainMessage hands back a pooled Message whose target is already uiHandler, so
        // sendMessage needs no further setup.
        Message msg = owner.activity.uiHandler.obtainMessage();
        msg.what = 98;
        owner.activity.uiHandler.sendMessage(msg);
    }
}
