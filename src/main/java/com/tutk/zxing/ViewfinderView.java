/*
 * Draws the QR scan overlay and runs the scan lifecycle around CameraManager and
 * CaptureActivityHandler. initialize records the activity and then either opens the camera at
 * once, if a preview surface already exists, or waits for surfaceCreated. openCamera creates the
 * capture handler only after the camera has opened. addPossibleResultPoint and onResultFound are
 * the inputs: candidate points are drawn for two frames, and a result beeps, vibrates, freezes the
 * overlay on the result bitmap and notifies the completion listener. stopScanner quits the handler
 * and closes the camera.
 */
package com.tutk.zxing;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.technaxx.easyip.R;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashSet;
import java.util.Vector;

public final class ViewfinderView extends View {
    private Context context;

    private boolean playBeep = true;
    private boolean vibrate = true;

    private final Paint paint;
    private Bitmap resultBitmap;
    private final int frameColor;
    private final int resultPointColor;
    private Collection<com.google.zxing.ResultPoint> possibleResultPoints;
    private Collection<com.google.zxing.ResultPoint> lastPossibleResultPoints;
    private CaptureActivityHandler captureHandler;
    private static final int[] scannerAlphas = {0, 64, 128, 192, 255, 192, 128, 64};

    private OnScanCompletionListener completionListener;
    private SurfaceHolder surfaceHolder;
    private Vector<com.google.zxing.BarcodeFormat> decodeResults;
    private String characterSet;
    /**
     * Set when the preview surface is created and cleared when it is destroyed; it decides whether
     * initialize opens the camera directly.
     */
    boolean hasSurface = false;
    private InactivityTimer inactivityTimer;
    private MediaPlayer beepPlayer;
    private WeakReference<Activity> activityRef;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
        Resources resources = getResources();
        frameColor = resources.getColor(R.color.qrcode_color_viewfinder_frame);
        resultPointColor = resources.getColor(R.color.qrcode_color_possible_result_points);
        possibleResultPoints = new HashSet<>(5);

        // 初始化相机管理类
        CameraManager.init(context);
        // The context is cast to Activity, so this view must be inflated with an Activity context.
        inactivityTimer = new InactivityTimer((Activity) context);
    }

    private void initBeep() {
        // The player is built once, and only if playBeep is true at that point, so setPlayBeep
        // must be called before initialize to change whether a player exists. A failed load leaves
        // beepPlayer null, and playBeepAndVibrate then skips the sound.
        if (playBeep) {
            if (beepPlayer == null) {
                // Needs activityRef, which initialize sets before calling this. The activity's
                // hardware volume keys then act on the music stream the beep plays on.
                activityRef.get().setVolumeControlStream(AudioManager.STREAM_MUSIC);
                beepPlayer = new MediaPlayer();
                beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                beepPlayer.setOnCompletionListener(beepCompletionListener);
                // 如要更换音效，直接更换 raw.beep即可
                AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
                try {
                    beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
                            file.getLength());
                    file.close();
                    beepPlayer.setVolume(0.10f, 0.10f);
                    beepPlayer.prepare();
                } catch (IOException e) {
                    beepPlayer = null;
                }
            }

        }
    }

    // When the beep has finished playing, rewind to queue up another one.
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer player) {
            player.seekTo(0);
        }
    };

    /**
     * 播放二维码扫描成功的音乐，并震动
     */
    private void playBeepAndVibrate() {
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
        }
    }

    /**
     * 关闭二维码扫描引擎
     */
    public void stopScanner() {
        if (captureHandler != null) {
            // Nulling the handler after quit makes getHandler return null and lets the next
            // openCamera create a fresh one.
            captureHandler.quit();
            captureHandler = null;
        }
        CameraManager.get().close();
    }

    /**
     * 获得二维码扫描消息处理的handler
     *
     * @return 二维码扫描消息处理的handler
     */
    @Override
    public Handler getHandler() {
        // Returns the capture handler rather than the view's usual UI handler, and null whenever
        // scanning is not running.
        return captureHandler;
    }

    /**
     * 获得ViewfinderView所属的activity
     *
     * @return ViewfinderView所属的activity
     */
    public Activity getWeakReferenceActivity() {
        // activityRef is null until initialize runs, and get() can return null once the activity
        // has been collected.
        return activityRef.get();
    }

    /**
     * 绘制扫描框四角和可能的结果点，有结果图时只绘制结果图
     */
    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = CameraManager.get().getFrameRect();
        // With no frame rectangle nothing is drawn and no redraw is scheduled.
        if (frame == null) {
            return;
        }

        // 二维码结果图画
        if (resultBitmap != null) {
            // A result bitmap replaces the corners and points. Because the delayed invalidate sits
            // only in the other branch, the animation stops until clearResultBitmap.
            paint.setAlpha(0xFF);
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {
            // 画二维码边框的4个角
            paint.setColor(frameColor);
            paint.setStrokeWidth(20);
            // Each corner is two strokes 20 px wide, starting 10 px beyond the corner and running
            // about 100 px along each edge.
            canvas.drawLine(frame.left - 10, frame.top, frame.left + 100, frame.top, paint); // 左上上横
            canvas.drawLine(frame.left, frame.top - 10, frame.left, frame.top + 100, paint); // 左上上竖
            canvas.drawLine(frame.left - 10, frame.bottom, frame.left + 100, frame.bottom, paint);// 左下下横
            canvas.drawLine(frame.left, frame.bottom + 10, frame.left, frame.bottom - 100, paint); // 左下下竖

            canvas.drawLine(frame.right + 10, frame.top, frame.right - 100, frame.top, paint); // 右上上横
            canvas.drawLine(frame.right, frame.top + 10, frame.right, frame.top + 100, paint); // 右上上竖
            canvas.drawLine(frame.right + 10, frame.bottom, frame.right - 100, frame.bottom, paint);// 右下下横
            canvas.drawLine(frame.right, frame.bottom + 10, frame.right, frame.bottom - 100, paint); // 右下下竖

            Collection<com.google.zxing.ResultPoint> currentPossible = possibleResultPoints;
            Collection<com.google.zxing.ResultPoint> currentLast = lastPossibleResultPoints;
            // Points live for two frames. This frame's set is drawn at radius 6 and becomes
            // lastPossibleResultPoints, while a new empty set collects points for the next frame,
            // and the previous set is drawn at radius 3. Point coordinates are relative to the
            // frame's top-left.
            if (currentPossible.isEmpty()) {
                lastPossibleResultPoints = null;
            } else {
                possibleResultPoints = new HashSet<>(5);
                lastPossibleResultPoints = currentPossible;
                paint.setAlpha(0xFF);
                paint.setColor(resultPointColor);
                for (com.google.zxing.ResultPoint point : currentPossible) {
                    canvas.drawCircle(frame.left + point.getX(), frame.top
                            + point.getY(), 6.0f, paint);
                }
            }
            if (currentLast != null) {
                paint.setAlpha(0x7F);
                paint.setColor(resultPointColor);
                for (com.google.zxing.ResultPoint point : currentLast) {
                    canvas.drawCircle(frame.left + point.getX(), frame.top
                            + point.getY(), 3.0f, paint);
                }
            }

            // 按动画间隔只重绘扫描框区域
            postInvalidateDelayed(100L, frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    /**
     * 设置二维码扫描成功的监听器，扫描成功后会执行这个监听器的回调方法
     *
     * @param listener 二维码扫描成功的监听器
     */
    public void setOnCompletionScanListener(OnScanCompletionListener listener) {
        this.completionListener = listener;
    }

    /**
     * 二维码扫描成功的监听器
     */
    public interface OnScanCompletionListener {
        /**
         * 二维码扫描成功的回调方法
         *
         * @param resultString 二维码扫描的结果
         * @param bitmap       二维码扫描的预览图片
         */
        void onScanCompleted(com.google.zxing.Result resultString, Bitmap bitmap);
    }

    /**
     * 设置是否播放扫描成功的音乐
     *
     * @param playBeep 如果为true，则播放音乐，否则，不播放
     */
    public void setPlayBeep(boolean playBeep) {
        this.playBeep = playBeep;
    }

    /**
     * 设置扫描成功是否震动，默认会震动，要添加"android.permission.VIBRATE"权限
     *
     * @param vibrate 如果为true，扫描成功后会震动一下，否则，不震动
     */
    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    /**
     * 清除上次扫描二维码的图片
     */
    public void clearResultBitmap() {
        resultBitmap = null;
        invalidate();
    }

    /**
     * 绘制二维码扫描图片
     *
     * @param drawBitmap 要绘制二维码扫描图片
     */
    public void drawResultBitmap(Bitmap drawBitmap) {
        resultBitmap = drawBitmap;
        invalidate();
    }

    /**
     * 添加一个可能是二维码扫描成功的结果点
     *
     * @param point 一个可能是二维码扫描成功的结果点
     */
    public void addPossibleResultPoint(com.google.zxing.ResultPoint point) {
        possibleResultPoints.add(point);
    }

    public void initialize(Activity activity, SurfaceView surfaceView) {
        // Only the first activity passed in is kept; later calls reuse it.
        if (activityRef == null) {
            activityRef = new WeakReference<>(activity);
        }
        surfaceHolder = surfaceView.getHolder();
        // A surface that already exists is used at once; otherwise surfaceCallback opens the
        // camera when the surface is created.
        if (hasSurface) {
            // 初始化二维码扫描引擎
            openCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(surfaceCallback);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeResults = null;
        characterSet = null;

        initBeep();
    }

    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (holder == null) {
                return;
            }
            // hasSurface keeps a repeated surfaceCreated from opening the camera twice.
            if (!hasSurface) {
                hasSurface = true;
                openCamera(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Only the flag is cleared; closing the camera is left to stopScanner.
            hasSurface = false;
        }
    };

    /**
     * 初始化相机设备
     *
     * @param surfaceHolder 预览用的SurfaceHolder
     */
    private void openCamera(SurfaceHolder surfaceHolder) {
        try {
            // If opening fails with an IOException or RuntimeException, the method returns before
            // a capture handler exists, so scanning does not start and getHandler stays null.
            CameraManager.get().open(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // A handler kept from an earlier open is reused rather than replaced.
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this, decodeResults, characterSet);
        }
    }

    public void onResultFound(com.google.zxing.Result resultString, Bitmap bitmap) {
        // Resets the inactivity timer and gives feedback. It then shows the result bitmap, which
        // stops the overlay animation, and only after that calls the listener, if one is set.
        inactivityTimer.reset();
        playBeepAndVibrate();
        drawResultBitmap(bitmap);
        if (completionListener != null) {
            completionListener.onScanCompleted(resultString, bitmap);
        }
    }

}
