/*
 * When a snapshot completes, asks the media scanner to index the activity's last snapshot file as
 * an image, and a MediaScanListener receives the finished scan.
 */
package com.tutk.kalay;

import android.media.MediaScannerConnection;

import com.tutk.IOTC.camera.InterfaceCtrl;

class SnapshotScanListener extends InterfaceCtrl.SimpleCameraListener {
    final DvrLiveViewNewActivity activity;

    SnapshotScanListener(DvrLiveViewNewActivity outer) {
        this.activity = outer;
    }

    public void OnSnapshotComplete() {
        // lastSnapshotPath has to hold the saved file's path by the time this callback fires,
        // since it is read only here.
        MediaScannerConnection.scanFile(this.activity, new String[]{this.activity.lastSnapshotPath}, new String[]{"image/*"}, new MediaScanListener(this));
    }
}
