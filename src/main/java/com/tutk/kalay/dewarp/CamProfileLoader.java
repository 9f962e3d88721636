package com.tutk.kalay.dewarp;

import android.content.Context;

import com.tutk.module.kidewarp.CamProfile;

/** The lens profile for a camera's frame size; none for a frame without a size. */
class CamProfileLoader {
    static CamProfile load(Context context, String device, int width, int height) {
        return width > 0 && height > 0 ? new CamProfile() : null;
    }
}
