package com.syvabex.themepack.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * A rounded progress bar with leaves floating from its right end to its left. It keeps redrawing
 * while the progress is below 100.
 */
public class LeafLoadingView extends View {
    private static final int TRACK_COLOR = 0xfffde8b0;
    private static final int PROGRESS_COLOR = 0xffffa800;
    private static final int LEAF_COLOR = 0xff5dab3c;

    /**
     * Time a leaf takes to cross the bar; LeafFactory replaces a value of 0 or less with 1000.
     */
    long leafFloatTime = 3000;
    /**
     * Summed start delay of the leaves made so far, written by LeafFactory.
     */
    long leafStartOffset;

    private int progress;
    private final List<Leaf> leaves;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public LeafLoadingView(Context context) {
        this(context, null);
    }

    public LeafLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        leaves = new LeafFactory(this).createDefaultLeaves();
    }

    /**
     * @param progress 0 to 100
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = height / 2;

        paint.setColor(TRACK_COLOR);
        rect.set(left, top, left + width, top + height);
        canvas.drawRoundRect(rect, radius, radius, paint);

        drawLeaves(canvas, left, top, width, height);

        if (progress > 0) {
            paint.setColor(PROGRESS_COLOR);
            rect.set(left, top, left + width * Math.min(progress, 100) / 100f, top + height);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        if (progress < 100) {
            invalidate();
        }
    }

    private void drawLeaves(Canvas canvas, float left, float top, float width, float height) {
        long now = System.currentTimeMillis();
        paint.setColor(LEAF_COLOR);
        for (Leaf leaf : leaves) {
            long elapsed = now - leaf.startTime;
            if (elapsed >= leafFloatTime) {
                // the leaf has crossed the bar: start it again from the right
                elapsed %= leafFloatTime;
                leaf.startTime = now - elapsed;
            }
            float fraction = (float) elapsed / leafFloatTime;
            leaf.positionX = left + width * (1 - fraction);
            leaf.positionY = top + height / 2 + (float) Math.sin(fraction * 2 * Math.PI) * height / 4;
            float turn = fraction * 360;
            float angle = leaf.rotationDirection == 0 ? leaf.rotation + turn : leaf.rotation - turn;
            float size = height * leafScale(leaf.size);

            canvas.save();
            canvas.rotate(angle, leaf.positionX, leaf.positionY);
            rect.set(leaf.positionX - size, leaf.positionY - size / 2,
                    leaf.positionX + size, leaf.positionY + size / 2);
            canvas.drawOval(rect, paint);
            canvas.restore();
        }
    }

    /**
     * Half the leaf's length, as a part of the bar's height.
     */
    private static float leafScale(LeafSize size) {
        switch (size) {
            case LITTLE:
                return 0.2f;
            case BIG:
                return 0.4f;
            default:
                return 0.3f;
        }
    }
}
