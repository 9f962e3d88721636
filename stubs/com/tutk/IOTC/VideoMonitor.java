// Stand-in for the camera SDK's live video view: shows the frames the simulated camera sends for
// the attached camera and channel.
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.tutk.IOTC.camera.InterfaceCtrl;

public class VideoMonitor extends View {
    Camera camera;
    int channel = -1;
    Bitmap bitmap;
    boolean ready;
    InterfaceCtrl.SimpleMonitorListener monitorListener;
    MediaCodecListener codecListener;

    public VideoMonitor(Context context) {
        this(context, null);
    }

    public VideoMonitor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void TK_attachCamera(Camera camera, int channel) {
        TK_deattachCamera();
        this.camera = camera;
        this.channel = channel;
        ready = false;
        camera.monitors.add(this);
    }

    public void TK_deattachCamera() {
        if (camera != null) camera.monitors.remove(this);
        camera = null;
        channel = -1;
    }

    public void TK_setMonitorListener(InterfaceCtrl.SimpleMonitorListener listener) {
        monitorListener = listener;
    }

    /** Called on the main thread with each frame for the attached channel. */
    void frame(Camera from, int ch, Bitmap b) {
        if (from != camera || ch != channel) return;
        bitmap = b;
        invalidate();
        if (ready) return;
        ready = true;
        if (monitorListener != null) monitorListener.monitorIsReady(ch, true);
        if (codecListener != null) codecListener.monitorIsReady();
    }

    public int getVideoWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getVideoHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    public void scaleReset() {
        setScaleX(1f);
        setScaleY(1f);
    }

    @Override
    public boolean performClick() {
        if (monitorListener != null) monitorListener.OnClick();
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
    }
}
