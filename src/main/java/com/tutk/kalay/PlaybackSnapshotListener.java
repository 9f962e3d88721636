/*
 * Camera listener for PlaybackNewActivity whose snapshot-complete callback does nothing; every
 * other callback keeps SimpleCameraListener's behaviour.
 */
package com.tutk.kalay;

import com.tutk.IOTC.camera.InterfaceCtrl;

class PlaybackSnapshotListener extends InterfaceCtrl.SimpleCameraListener {
    final PlaybackNewActivity activity;

    PlaybackSnapshotListener(PlaybackNewActivity outer) {
        this.activity = outer;
    }

    public void OnSnapshotComplete() {
    }
}
