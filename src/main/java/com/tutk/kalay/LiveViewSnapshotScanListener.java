/*
 * Camera listener that reacts only to snapshot completion. It hands the activity's pending
 * snapshot path to MediaScannerConnection with an image MIME filter. LiveViewMediaScanListener
 * carries on once the scan finishes.
 */
package com.tutk.kalay;

import android.media.MediaScannerConnection;
import android.util.Log;

import com.tutk.IOTC.camera.InterfaceCtrl;

/**
 * Once a snapshot is saved, asks the media scanner to index the file so it shows up in the
 * gallery.
 */
class LiveViewSnapshotScanListener extends InterfaceCtrl.SimpleCameraListener {
    final LiveViewNewActivity activity;

    LiveViewSnapshotScanListener(LiveViewNewActivity liveViewNewActivity) {
        this.activity = liveViewNewActivity;
    }

    /**
     * Every other callback keeps the behaviour SimpleCameraListener gives it; only this one is
     * overridden.
     */
    @Override // com.tutk.IOTC.camera.InterfaceCtrl.SimpleCameraListener
    public void OnSnapshotComplete() {
        Log.i("LiveViewNewActivity", "  OnSnapshotComplete-----");
        // pendingTag holds the file path; a null tag throws here.
        MediaScannerConnection.scanFile(this.activity, new String[]{this.activity.pendingTag.toString()}, new String[]{"image/*"}, new LiveViewMediaScanListener(this));
    }
}
