/*
 * Animates a spinning arc. Each draw call measures the time since the previous frame and advances
 * the start angle by rotateSpeed degrees per millisecond. advanceAnimation makes the arc's length
 * swing between baseSweep and baseSweep + maxSweep in eased 500 ms phases separated by 200 ms
 * pauses. The owner must set foregroundColor before createPaints, call createPaints before the
 * first draw, set bounds, and keep redrawing.
 */
package com.syvabex.themepack.base.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

class ArcSpinner {
    public float maxSweep;
    // Sweep animation easing
    private Interpolator interpolator;
    // Animation helpers
    public int cycleTime = 0;
    public long lastFrameTime = 0;
    public long pauseTime = 0;
    private boolean showTrack;
    public boolean growing = true;
    // Painting helpers
    private Paint foregroundPaint;
    private Paint backgroundPaint;
    private int backgroundColor = 0xffffff;
    int foregroundColor = 0xffffffff;
    public RectF bounds = new RectF();
    public float rotation = 0;
    public float baseSweep = 16;
    public float sweepOffset = 0;
    public float rotateSpeed = 0.3f;
    float strokeWidth;
    /**
     * maxTotalSweep is the largest total sweep. With 300, maxSweep = 300 - 16 = 284 degrees.
     */
    public ArcSpinner(float strokeWidth, float maxTotalSweep, boolean showTrack) {
        interpolator = new AccelerateDecelerateInterpolator();
        rotateSpeed = 0.3f;
        baseSweep = 16;
        this.strokeWidth = strokeWidth;
        maxSweep = maxTotalSweep - baseSweep;
        this.showTrack = showTrack;
    }

    public void createPaints() {
        foregroundPaint = new Paint();
        foregroundPaint.setColor(foregroundColor);
        foregroundPaint.setAntiAlias(true);
        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
    }

    public void draw(Canvas canvas) {
        long newTime = SystemClock.uptimeMillis();
        long deltaTime = newTime - lastFrameTime;
        lastFrameTime = SystemClock.uptimeMillis();
        rotation += rotateSpeed * deltaTime;

        // Wrap rotation past 360 degrees
        if (rotation > 360) {
            rotation -= 360f;
        }

        float from = rotation;
        advanceAnimation(deltaTime);
        // This is the arc's length, not its end angle, so the arc runs from rotation to rotation +
        // baseSweep + sweepOffset.
        float to = baseSweep + sweepOffset;

        // Draw the laps on the progressbar
        canvas.drawArc(bounds, from, to, false, foregroundPaint);

        if(showTrack) {
            // The track is a full circle drawn after the foreground arc, so it lies over it.
            canvas.drawArc(bounds, 360, 360, false, backgroundPaint);
        }
    }

    public void advanceAnimation(long deltaTime) {
        // If we are to pause some time do that here. It has a higher priority than the
        // regular sweep animation below here
        if (pauseTime >= 200) {
            cycleTime += deltaTime;
        } else {
            pauseTime += deltaTime;
            return;
        }

        // Past 500 ms a phase ends: the overshoot carries into the next phase, the pause restarts
        // and the direction flips.
        if (cycleTime > 500) {
            cycleTime -= 500;
            pauseTime = 0;
            growing = !growing;
        }

        float normalizedTime = ((float) cycleTime) / 500;
        float stepTime = interpolator.getInterpolation(normalizedTime);

        if (growing) {
            sweepOffset = maxSweep * stepTime;
        } else {
            float reverseSweep = (1 - stepTime) * maxSweep;
            // Shrinking moves the start forward by exactly the length lost, so the leading end
            // stays put while the tail catches up. With maxSweep 284 and stepTime going from 0.5
            // to 0.6, reverseSweep drops from 142 to 113.6 and rotation gains 28.4.
            rotation += sweepOffset - reverseSweep;
            sweepOffset = reverseSweep;
        }
    }
}
