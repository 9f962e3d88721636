/*
 * Draws a ring of four segments around a centre circle and turns touches on the ring into menu
 * events. segmentAt maps a point to a segment using the same geometry onDraw draws with.
 * onTouchEvent tracks the pressed segment from down to up, and a delayed runnable decides whether
 * the gesture became a hold. pressed and held are shared by the touch handler, the runnable and
 * onDraw.
 */
package com.tutk.kalay.view.roundmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Round PTZ menu: four segments around a centre circle (0 up, 1 right, 2 down, 3 left). A tap
 * reports onMenuClick; a press held past the long-press timeout reports onMenuPress and, on lift,
 * onMenuRelease.
 */
public class DLRoundMenuView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RoundMenuClickListener clickListener;
    private RoundMenuTouchListener touchListener;
    private int pressed = -1;
    private boolean held;
    /**
     * Posted on ACTION_DOWN after the long-press timeout; once it has run, held makes the coming
     * up or cancel report a release instead of a click.
     */
    private final Runnable holdRunnable = new Runnable() {
        @Override
        public void run() {
            held = true;
            if (touchListener != null) touchListener.onMenuPress(pressed);
        }
    };

    public DLRoundMenuView(Context context) {
        super(context);
    }

    public DLRoundMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMenuClickListener(RoundMenuClickListener listener) {
        clickListener = listener;
    }

    public void setOnMenuLongClickListener(RoundMenuTouchListener listener) {
        touchListener = listener;
    }

    /** Segment under (x, y), or -1 for the centre circle and outside the ring. */
    int segmentAt(float x, float y) {
        float dx = x - getWidth() / 2f, dy = y - getHeight() / 2f;
        double r = Math.hypot(dx, dy), outer = Math.min(getWidth(), getHeight()) / 2f;
        // The inner bound matches the r / 3 centre circle drawn in onDraw, so the centre and
        // anything past the ring's edge give -1.
        if (r < outer / 3 || r > outer) return -1;
        // atan2 gives 0° at the right and, with y growing downward, -90° straight up; adding 135
        // puts each segment in its own 90° band: up -90 → 45 → 0, right 0 → 135 → 1, down 90 → 225
        // → 2, left 180 → 315 → 3.
        double deg = (Math.toDegrees(Math.atan2(dy, dx)) + 360 + 135) % 360;
        return (int) (deg / 90);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = segmentAt(event.getX(), event.getY());
                // Returning false on a down outside the ring means this view gets no further
                // events of that gesture.
                if (pressed < 0) return false;
                held = false;
                postDelayed(holdRunnable, ViewConfiguration.getLongPressTimeout());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            // A cancel ends a hold with onMenuRelease but never produces a click.
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(holdRunnable);
                if (held) {
                    if (touchListener != null) touchListener.onMenuRelease();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP && clickListener != null) {
                    clickListener.onMenuClick(pressed);
                }
                pressed = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        for (int i = 0; i < 4; i++) {
            paint.setColor(i == pressed ? Color.LTGRAY : Color.DKGRAY);
            // Arcs start at 225° clockwise from the right, so segment i covers the same band
            // segmentAt assigns; the 88° sweep leaves a 2° gap between segments.
            canvas.drawArc(oval, 225 + 90 * i, 88, true, paint);
        }
        paint.setColor(Color.GRAY);
        canvas.drawCircle(cx, cy, r / 3, paint);
    }
}
