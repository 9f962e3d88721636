// Stand-in for com.tutk.module.kidewarp.KIDewarp, the fisheye dewarp module (native, not served):
// keeps the view mode, lens profile, offset and scale (KIRender zooms by it); no dewarp math.
package com.tutk.module.kidewarp;

public class KIDewarp {
    /** Ordinals are saved by the app, so the order stays fixed. */
    public enum KIDewarpMode { KIDewarp_Sphere, KIDewarp_Pano, KIDewarp_Flat, KIDewarp_Orig }

    static final float MIN_SCALE = 1f, MAX_SCALE = 5f;
    static volatile KIDewarpMode mode = KIDewarpMode.KIDewarp_Sphere;
    static volatile CamProfile profile;
    static volatile float offsetX, offsetY, scale = 1f;

    public static void init(CamProfile p) {
        profile = p;
    }

    public static void setMode(KIDewarpMode m) {
        mode = m;
        scale = MIN_SCALE;
    }

    /** Takes the offset; the tilt stays within [0, 1]. Returns the offset kept. */
    public static float[] offsetFrame(float x, float y) {
        offsetX = x;
        offsetY = Math.max(0f, Math.min(1f, y));
        return new float[]{offsetX, offsetY};
    }

    /** Takes the zoom within [1, 5] and returns the value kept. */
    public static float setScale(float s) {
        return scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, s));
    }

    public static float getScale() {
        return scale;
    }
}
