/*
 * Animates a voice level in one of two styles picked by a styled attribute: twenty overlapping
 * sine lines over a baseline, or outlined bars that scroll right. onDraw draws the current style
 * and then calls refresh to schedule the next frame, so the view keeps redrawing itself. setVolume
 * only sets a target amplitude. The advance methods climb amplitude toward that target by a
 * thirtieth of the height per step, then let it decay back to a floor of 10.
 */
package com.tutk.kalay.xunfei;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.technaxx.easyip.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class VoiceLineView extends View {
    private int mode;
    private final int modeWave = 0;
    private final int modeBars = 1;
    private List<Rect> barRects;

    private int lineColor = Color.BLACK;
    private int strokeColor = Color.BLACK;
    private float lineWidth = 4.0f;
    private int gain = 4;
    private float maxVolume = 100.0f;

    private float phase = 0;
    private boolean volumeActive = false;
    private float envelope = 1.0f;
    private float amplitude = 10.0f;
    private int step = 1;
    private float targetAmplitude = 1.0f;
    private Paint fillPaint;
    private Paint strokePaint;
    private long scrollOffset = 50;
    private float barWidth = 25.0f;
    private float barGap = 5.0f;
    private float barThickness = 4.0f;

    private void readAttributes(Context context, AttributeSet attrs) {
        // The numeric indices are positions in the R.styleable.voiceView array, so they must
        // follow that declaration's order.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.voiceView);
        mode = array.getInt(9, modeWave);
        if (mode != modeBars) {
            lineColor = array.getColor(3, Color.BLACK);
            lineWidth = array.getDimension(4, 4.0f);
            refreshInterval = array.getInt(1, 90);
            step = array.getInt(0, 1);

            wavePaths = new ArrayList<>(20);
            for (int i = 0; i < 20; ++i) {
                wavePaths.add(new Path());
            }
        } else {
            barWidth = array.getDimension(7, 25.0f);
            barGap = array.getDimension(6, 5.0f);
            barThickness = array.getDimension(5, 4.0f);
        }
        strokeColor = array.getColor(10, Color.BLACK);
        maxVolume = array.getFloat(2, 100.0f);
        gain = array.getInt(8, 4);
        array.recycle();
    }

    /**
     * This constructor has no attribute set, so it reads the default attribute values, which also
     * builds wavePaths for the default wave mode.
     */
    public VoiceLineView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public void refresh() {
        // Bars are paced by a 30 ms delayed invalidate; wave mode invalidates at once and relies
        // on advancePhase to throttle the motion to refreshInterval.
        if (mode == modeBars) {
            postInvalidateDelayed(30);
        } else {
            invalidate();
        }
    }

    private long lastFrameTime = 0;
    private int refreshInterval = 90;

    private void advancePhase() {
        // phase moves 1.5 radians only when more than refreshInterval ms (default 90) have passed
        // since the last step, so redraws in between repeat the same wave.
        if (lastFrameTime == 0) {
            lastFrameTime = System.currentTimeMillis();
            phase += 1.5;
        } else if (System.currentTimeMillis() - lastFrameTime > refreshInterval) {
            lastFrameTime = System.currentTimeMillis();
            phase += 1.5;
        } else {
            return;
        }
        // getHeight()/30 is integer division, so at height 300 amplitude climbs by 10 per tick.
        // Once the target is reached, volumeActive clears and decay starts: at height 600 an
        // amplitude of 15 drops by 10 to 5, and the next tick clamps it to 10.
        if (amplitude < targetAmplitude && volumeActive) {
            amplitude += getHeight() / 30;
        } else {
            volumeActive = false;
            if (amplitude <= 10) {
                amplitude = 10;
            } else {
                if (amplitude < getHeight() / 30) {
                    amplitude -= getHeight() / 60;
                } else {
                    amplitude -= getHeight() / 30;
                }
            }
        }
    }

    private void advanceAmplitude() {
        scrollOffset += 6;
        if (amplitude < targetAmplitude && volumeActive) {
            amplitude += getHeight() / 30;
        } else {
            volumeActive = false;
            if (amplitude <= 10) {
                amplitude = 10;
            } else {
                if (amplitude < getHeight() / 30) {
                    amplitude -= getHeight() / 60;
                } else {
                    amplitude -= getHeight() / 30;
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mode == modeBars) {
            drawBars(canvas);
        } else {
            drawBaseline(canvas);
            drawWave(canvas);
        }
        refresh();
    }

    public void setVolume(int volume) {
        // With the defaults the threshold is 100 * 4 / 25 = 16, so volumes of 16 or less leave the
        // target unchanged. Height 300 and volume 50 give 15000 / 2 = 7500 in integer math, then /
        // 100 = 75, while volume equal to maxVolume gives half the height.
        if (volume > ((maxVolume * gain) / 25.0f)) {
            volumeActive = true;
            targetAmplitude = getHeight() * volume / 2 / maxVolume;
        }
        return;
    }

    private void drawBaseline(Canvas canvas) {
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setColor(lineColor);
            fillPaint.setAntiAlias(true);
        }
        canvas.save();
        canvas.drawRect(0, getHeight() / 2 - lineWidth / 2, getWidth(),
                getHeight() / 2 + lineWidth / 2, fillPaint);
        canvas.restore();
    }

    private void drawBars(Canvas canvas) {
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setColor(strokeColor);
            strokePaint.setAntiAlias(true);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(2.f);
        }

        if (barRects == null) {
            barRects = new LinkedList<>();
        }

        // scrollOffset rises by 6 per frame, so while div is at least 6 its remainder falls below
        // 6 exactly once per div pixels of scroll, adding one bar each cycle; with the defaults
        // div is 30 and a bar is added every fifth frame.
        long div = (long) (barGap + barWidth);
        if ((scrollOffset % div) < 6) {
            // After the translate by scrollOffset, the bar spans remainder - barWidth - 10 to
            // remainder - 10 on screen, just left of the view, and then moves 6 px right per
            // frame. At the amplitude floor of 10 it is only barThickness tall.
            Rect rect = new Rect(
                    (int) (-barWidth - 10 - scrollOffset + scrollOffset % div), (int) (getHeight() / 2 - barThickness / 2 - (amplitude == 10.f ? 0 : amplitude / 2)),
                    (int) (-scrollOffset - 10 + scrollOffset % div), (int) (getHeight() / 2 + barThickness / 2 + (amplitude == 10.f ? 0 : amplitude / 2))
            );
            // The oldest bar is dropped once the list holds more than enough bars to span the
            // width plus two.
            if (barRects.size() > (getWidth() / (barGap + barWidth)) + 2) {
                barRects.remove(0);
            }
            barRects.add(rect);
        }
        canvas.translate(scrollOffset, 0);
        for (int i = barRects.size() - 1; i >= 0; --i) {
            canvas.drawRect(barRects.get(i), strokePaint);
        }

        advanceAmplitude();
    }


    List<Path> wavePaths = null;

    private void drawWave(Canvas canvas) {
        advancePhase();
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setColor(strokeColor);
            strokePaint.setAntiAlias(true);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(2.f);
        }
        canvas.save();
        int middleY = getHeight() / 2;
        int i = 0;
        for (; i < wavePaths.size(); ++i) {
            wavePaths.get(i).reset();
            wavePaths.get(i).moveTo(getWidth(), getHeight() / 2);

        }
        float x = getWidth() - 1;
        while (x >= 0) {
            // The envelope is 4A(x/W)(1 - x/W), zero at both edges and equal to amplitude at the
            // centre: with amplitude 10, x = W/2 gives 20 - 10 = 10.
            envelope = 4 * amplitude * x / getWidth() - 4 * amplitude * x * x / getWidth() / getWidth();
            for (int ii = 1; ii <= wavePaths.size(); ++ii) {

                float y = (envelope * (float) Math.sin((x - (Math.pow(1.22, ii))) * Math.PI / (float) 180 - phase));
                wavePaths.get(ii - 1).lineTo(x, y * (2 * ii) / wavePaths.size() - y * 15 / wavePaths.size() + middleY);
            }
            x -= step;
        }
        for (i = 0; i < wavePaths.size(); ++i) {
            if (i == wavePaths.size() - 1) {
                strokePaint.setAlpha(255);
            } else {
                // Alpha rises as i * 130 / 20; the first line gets 0 and is skipped, and the last
                // is fully opaque.
                strokePaint.setAlpha((i * 130) / wavePaths.size());
            }
            if (strokePaint.getAlpha() > 0) {
                canvas.drawPath(wavePaths.get(i), strokePaint);
            }
        }
        canvas.restore();
    }
}
