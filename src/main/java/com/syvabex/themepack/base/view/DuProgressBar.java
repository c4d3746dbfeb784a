/*
 * Sizes and centres an ArcSpinner and redraws it every frame. Mode 1 gives a thick 3.33 dp ring at
 * 46 dp with no track; any other mode gives a thin 1.33 dp ring at 19.66 dp with a track. An
 * optional colour replaces the spinner's default. onMeasure asks for that size plus padding, and
 * onSizeChanged creates the paints and fits the ring's bounds.
 */
package com.syvabex.themepack.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.syvabex.themepack.StyleableIds;
import com.syvabex.themepack.base.util.DensityUtils;

/**
 * View which displays a spinning arc progress indicator.
 */
public class DuProgressBar extends View {
    private static final String TAG = DuProgressBar.class.getSimpleName();

    // Styling properties
    private boolean indeterminate = false;
    private int color;
    private int size;

    private ArcSpinner ring;

    public DuProgressBar(Context context) {
        this(context, null);
    }

    public DuProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.DuProgressBar);
        readAttributes(ta);
        createRing(context);
    }

    private void readAttributes(TypedArray ta) {
        // Only the value 1 turns on indeterminate mode; the default 2 and any other value leave it
        // off.
        int type = ta.getInt(StyleableIds.DuProgressBar_circleMode, 2);
        if (type == 1) {
            indeterminate = true;
        }
        // createRing treats a colour of 0 as unset.
        color = ta.getColor(StyleableIds.DuProgressBar_circleColor, 0);
        ta.recycle();
    }

    private void createRing(Context context) {
        float thickness = indeterminate ? 3.33f : 1.33f;
        // 300 is the largest total sweep, so the arc ranges from 16 to 300 degrees.
        ring = new ArcSpinner(DensityUtils.dpToPx(context, thickness), 300, !indeterminate);
        if (color != 0) {
            ring.foregroundColor = color;
        }
        size = indeterminate ? DensityUtils.dpToPxInt(context, 46f) : DensityUtils.dpToPxInt(context, 19.66f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int maxWidth = size + getPaddingLeft() + getPaddingRight();
        int maxHeight = size + getPaddingTop() + getPaddingBottom();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int finalWidth;
        int finalHeight;

        // Does not compute width if the parent says width is "some fixed width"
        if (widthMode == MeasureSpec.EXACTLY) {
            finalWidth = widthSize;
        } else {
            if (widthMode == MeasureSpec.AT_MOST) {
                // Example: with a size of 92 px and 8 px padding per side, the wanted width is
                // 108. An AT_MOST limit of 80 gives 80, while UNSPECIFIED gives 108.
                finalWidth = Math.min(maxWidth, widthSize);
            } else {
                finalWidth = maxWidth;
            }
        }

        // Like the width: only an EXACTLY height is taken as given.
        if (heightMode == MeasureSpec.EXACTLY) {
            finalHeight = heightSize;
        } else {
            if (heightMode == MeasureSpec.AT_MOST) {
                finalHeight = Math.min(maxHeight, heightSize);
            } else {
                finalHeight = maxHeight;
            }
        }

        setMeasuredDimension(finalWidth, finalHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Paints are built here rather than in the constructor: this runs after createRing set
        // foregroundColor and before the first draw.
        ring.createPaints();
        layoutRing(w, h);
        invalidate();
    }

    private void layoutRing(int w, int h) {
        float strokeOffset = ring.strokeWidth;
        int left = getPaddingLeft();
        int right = getPaddingRight();
        int top = getPaddingTop();
        int bottom = getPaddingBottom();
        // The ring's square takes the smaller content side, capped at twice the preferred size
        // minus both strokes. It is centred in the content area and inset by one stroke width on
        // each side. For a 108x108 view with 8 px padding and a 6.66 px stroke, the square is 92
        // px at (8, 8) and the bounds span 14.66 to 93.34.
        float fullSize = Math.min(w - left - right, h - bottom - top);
        fullSize = Math.min(fullSize, size * 2 - strokeOffset * 2);
        float bx = ((w - left - right) - fullSize) / 2 + left;
        float by = ((h - top - bottom) - fullSize) / 2 + top;
        ring.bounds = new RectF(
                bx + strokeOffset,
                by + strokeOffset,
                bx + fullSize - strokeOffset,
                by + fullSize - strokeOffset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ring.draw(canvas);
        // Redraw continuously to keep the spinner animating
        invalidate();
    }
}
