package com.tutk.kalay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.camera.InterfaceCtrl;
import com.tutk.kalay.dewarp.DewarpView;

/** Frames of the fisheye camera go to the dewarp view; a requested snapshot captures the next one. */
class FisheyeVideoDataListener extends InterfaceCtrl.SimpleIRegisterVideoDataListener {
    final FisheyeLiveViewActivity activity;

    FisheyeVideoDataListener(FisheyeLiveViewActivity activity) {
        this.activity = activity;
    }

    /**
     * Decodes each frame as a still image for the dewarp view.
     */
    @Override
    public void onReceiveVideoData(Camera camera, int avChannel, byte[] imgFrm, byte[] frameInfo, long timestamp, boolean isIFrame) {
        // Read once into a local, so the check and the use below see the same view.
        DewarpView view = activity.dewarpView;
        // Frames from other cameras or channels are dropped, as are frames before the dewarp view
        // exists.
        if (camera != activity.camera || avChannel != activity.channel || view == null || imgFrm == null) return;
        // A frame BitmapFactory cannot decode returns null and is skipped.
        Bitmap frame = BitmapFactory.decodeByteArray(imgFrm, 0, imgFrm.length);
        if (frame == null) return;
        // The first decoded frame after flagA is set clears it and the view's pending flag.
        if (activity.flagA) {
            activity.flagA = false;
            view.setPendingFlag(false);
        }
        view.setBitmap(frame);
    }
}
