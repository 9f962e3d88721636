/*
 * Displays camera frames through an OpenGL renderer that reprojects them in one of several dewarp
 * modes, and turns touch gestures into view offsets and zoom. Frames enter through setBitmap,
 * which loads a camera profile whenever the frame size changes and then queues upload work onto
 * the GL thread with queueEvent followed by requestRender, because the view only draws on request.
 * GestureListener writes offsetX, offsetY, scale and mode directly on this view and queues its own
 * GL tasks. The ready flag, set on surface creation and cleared on destruction, gates frame input,
 * mode changes and most gestures, and view state is saved to per-device preferences on destruction
 * and read back by restoreState.
 */
package com.tutk.kalay.dewarp;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.tutk.kalay.BitmapCallback;
import com.tutk.kalay.DiscardingThreadPool;
import com.tutk.kalay.util.ScheduledThreadFactory;
import com.tutk.module.kidewarp.CamProfile;
import com.tutk.module.kidewarp.KIDewarp;
import com.tutk.module.kidewarp.KIRender;

import java.nio.ByteBuffer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import javax.microedition.khronos.opengles.GL10;

public class DewarpView extends GLSurfaceView {
    final String TAG = DewarpView.class.getSimpleName();

    KIRender renderer;

    Context context;

    CamProfile profile = null;
    float bitmapWidth = 0;
    float bitmapHeight = 0;

    BitmapCallback listener;

    /**
     * Reset to 25 each time a long press starts a repeating scroll task.
     */
    int idleFrames;

    TimerTask scrollTask;

    ScheduledExecutorService scheduler = null;

    private DiscardingThreadPool taskExecutor = null;
    private final int frameIntervalMs = 33;
    private SharedPreferences prefs;

    private GestureDetector gestureDetector;

    /**
     * Default mode, and also the fallback restoreState uses when nothing has been saved.
     */
    KIDewarp.KIDewarpMode mode = KIDewarp.KIDewarpMode.KIDewarp_Sphere;
    float offsetX = 0;
    float offsetY = 0;
    float scale = 1.f;
    /**
     * Scale that a double tap zooms in to; setScaleMax switches it between 5 and 1.8.
     */
    float maxScale = 5f;

    /**
     * True from surfaceCreated until surfaceDestroyed; setBitmap, setMode and the drag, pinch, tap
     * and double-tap handlers return early while it is false.
     */
    boolean ready = false;

    boolean glReady = false;
    boolean rendererReady = false;
    boolean zoomMode = false;
    boolean flagged;
    boolean zoomFlag;

    String device = null;

    DewarpTapListener viewListener = null;

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so single-tap
     * callbacks are posted back to that thread.
     */
    Handler uiHandler = new Handler();

    private GestureDetector.GestureCallback gestureCallback = new GestureListener(this);


    public DewarpView(Context context) {
        super(context);
        initView(context);
    }

    public DewarpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public KIDewarp.KIDewarpMode getmMode() {
        return mode;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Synchronized so that concurrent callers cannot interleave the profile check and the size
     * fields. The profile is reloaded only when it is null or the frame size changes, for example
     * going from 1920x1080 to 1280x720 frames; same-size frames go straight to upload.
     */
    public synchronized void setBitmap(Bitmap bitmap) {
        if (!ready) {Log.e(TAG, "---Dewarp---setBitmap-----mIsReady:" + ready); return;}
        if (bitmap == null) {return;}
        if (bitmap.isRecycled()) {return;}

        try {
            if (profile == null || bitmapWidth != bitmap.getWidth() || bitmapHeight != bitmap.getHeight()) {
                bitmapWidth = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();
                profile = CamProfileLoader.load(context, device, (int) bitmapWidth, (int) bitmapHeight);
                // With no profile, the frame is handed to a fallback task on the thread pool
                // instead of queuing profile setup, but the upload below is still queued.
                if (profile == null) {
                    taskExecutor.submit(new BitmapFallbackTask(this, bitmap));
                } else {
                    queueEvent(new ProfileInitTask(this));
                    requestRender();
                }
            }
            // Queued after any profile setup, so the GL thread runs the setup before this upload.
            // Any exception drops the frame silently.
            queueEvent(new BitmapUploadTask(this, bitmap));
            requestRender();
        } catch (Exception ignore) {}
    }

    public void setDevice(String device) {
        this.device = device;
        // Each device gets its own preferences file; this must run before surfaceDestroyed or
        // restoreState, which both use prefs.
        prefs = context.getSharedPreferences("dewarp" + this.device, Context.MODE_PRIVATE);
    }



    public void setMode(KIDewarp.KIDewarpMode mode) {
        Log.i(TAG, "[setMode]-mode = " + mode+", mIsReady = "+ready);
        if (!ready) {
            return;
        }
        this.mode = mode;
        Log.e(TAG, "mGestureListener--KIDewarpMode---:" + this.mode);

        // The new mode always starts unzoomed.
        scale = 1.f;
        queueEvent(new ModeChangeTask(this));
        requestRender();
    }

    public void setScaleMax(boolean isFlat) {
        if (isFlat) {
            maxScale = 5f;
        } else {
            maxScale = 1.8f;
        }
        Log.e("Toco", "setSCALE_MAX--SCALE_MAX---:" + maxScale);
    }


    public void setSkwiGLViewListener(DewarpTapListener listener) {
        this.viewListener = listener;
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        Log.i(TAG, "[surfaceCreated]");

        ready = true;
        // All three flags are set together here.
        glReady = true;
        rendererReady = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        // Cleared before saving so frames and gestures that arrive during teardown are ignored.
        ready = false;
        // Keys match those read by restoreState; mode is stored by its enum ordinal and written
        // asynchronously by apply.
        prefs.edit().putInt("mode_int", mode.ordinal())
                .putFloat("offset_x_float", offsetX)
                .putFloat("offset_y_float", offsetY)
                .putFloat("scale_float", scale)
                .putBoolean("is_zoom_mode_boolean", zoomMode)
                .apply();
        Log.i(TAG, "[surfaceDestroyed]");
    }

    private void initView(Context context) {
        Log.e(TAG,"init---Dewarp---1");
        this.context = context;
        this.gestureDetector = new GestureDetector(this.gestureCallback);
        this.renderer = new DewarpRenderer(this);
        this.renderer.setOnSurfaceCreatedListener(new SurfaceCreatedListener(this));
        // GLSurfaceView requires the client version to be set before setRenderer.
        this.setEGLContextClientVersion(3);
        this.setRenderer(this.renderer);
        // Nothing redraws on its own, so every state change here and in GestureListener is
        // followed by requestRender.
        this.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        Log.e("Toco","init---Dewarp---2");
        this.taskExecutor = new DiscardingThreadPool(2, 3, 10000);
        // Two threads that run the repeating long-press task.
        this.scheduler = new ScheduledThreadPoolExecutor(2, new ScheduledThreadFactory());
    }

    public void setPendingFlag(boolean flag) {
        zoomFlag = flag;
        flagged = true;
    }

    public void setListener(BitmapCallback listener) {
        this.listener = listener;
    }

    /**
     * Must be called on the GL thread with a current context, since it reads the framebuffer. It
     * reads the whole view at 4 bytes per pixel and rescales it to the surface size; a 1080x720
     * view with a 540x360 surface gives factors 0.5 and -0.5. Returns null before layout, when
     * either dimension is zero.
     */
    public Bitmap captureBitmap(GL10 gl10, int surfaceWidth, int surfaceHeight) {
        int mWidth = getWidth();
        int mHeight = getHeight();

        if (mWidth > 0 && mHeight > 0) {
            ByteBuffer buf = ByteBuffer.allocate(mWidth * mHeight * 4);
            gl10.glReadPixels(0, 0, mWidth, mHeight, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buf);

            Bitmap pixelBmp = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            pixelBmp.copyPixelsFromBuffer(buf);
            // GL rows are bottom-up, so the vertical scale is negated to flip the image
            Matrix matrix = new Matrix();
            matrix.postScale((float) surfaceWidth / mWidth, -((float) surfaceHeight / mHeight));
            Bitmap bmp = Bitmap.createBitmap(pixelBmp, 0, 0, mWidth, mHeight, matrix, true);
            // The flip matrix is never identity, so createBitmap returned a new bitmap and the
            // source can be recycled without touching the result.
            pixelBmp.recycle();
            Log.e("FisheyeLiveViewActivity", "--test 3-- mWidth = " + mWidth + " mHeight = " + mHeight);
            return bmp;
        } else
            return null;
    }

    /**
     * Requires setDevice first. With nothing saved it yields Sphere mode, zero offsets, scale 1
     * and zoom off; the stored ordinal must index an existing mode.
     */
    public void restoreState() {
        mode = KIDewarp.KIDewarpMode.values()[prefs.getInt("mode_int", KIDewarp.KIDewarpMode.KIDewarp_Sphere.ordinal())];
        offsetX = prefs.getFloat("offset_x_float", 0f);
        offsetY = prefs.getFloat("offset_y_float", 0f);
        scale = prefs.getFloat("scale_float", 1.f);
        zoomMode = prefs.getBoolean("is_zoom_mode_boolean", false);
    }
}
