/*
 * Per-item monitor listener created with a grid adapter and an item position. The adapter's
 * fragment does the navigation, so this class only forwards the stored position.
 */
package com.tutk.kalay;

import android.util.Log;

import com.tutk.IOTC.camera.InterfaceCtrl;

/**
 * Monitor listener for one channel item; a click opens live view at the item's position, and the
 * other callbacks are ignored.
 */
class GridItemMonitorListener extends InterfaceCtrl.SimpleMonitorListener {
    final CameraFragment.GridAdapter owner;
    final int position;

    GridItemMonitorListener(CameraFragment.GridAdapter item, int position) {
        super();
        this.owner = item;
        this.position = position;
    }

    @Override
    public void OnClick() {
        Log.i("MyFragment", "--硬解，进入LiveView--");
        // Uses the position fixed at construction, not a position looked up at click time.
        this.owner.fragment.openLiveView(this.position);
    }

    @Override
    public void monitorIsReady(int channel, boolean ready) {
    }

    @Override
    public void returnScaleLevel(float level) {
    }
}
