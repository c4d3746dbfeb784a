/*
 * A FrameLayout that draws a touch ripple through a RippleHelper built from its styled attributes.
 * Touch events and drawing go to the helper before the normal handling, and size changes give the
 * helper its bounds. performClick is held back while the ripple is pressed, so the helper can
 * replay the click once the fade ends.
 */
package com.syvabex.themepack.base.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.syvabex.themepack.StyleableIds;

public class CommonRippleFrameLayout extends FrameLayout {
    private RippleHelper ripple;

    public CommonRippleFrameLayout(Context context) {
        this(context, null);
    }

    public CommonRippleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRipple(context, attrs);
    }

    public CommonRippleFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initRipple(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CommonRippleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initRipple(context, attrs);
    }

    private void initRipple(Context context, AttributeSet attrs) {
        // FrameLayout skips onDraw by default; without this call the ripple would never be
        // painted.
        setWillNotDraw(false);
        ripple = new RippleHelper(this);

        // Read attributes
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.ripple);
        final int cornerRadius = typedArray.getDimensionPixelSize(StyleableIds.ripple_rippleCornerRadius, 0);
        // Defaults are used when an attribute is absent, including when attrs is null from the
        // one-argument constructor.
        final int rippleColor = typedArray.getColor(StyleableIds.ripple_rippleBackground, 0x09000000);
        final int rippleCircleColor = typedArray.getColor(StyleableIds.ripple_rippleColor, 0x80000000);

        ripple.setCornerRadius(cornerRadius);
        ripple.setRippleColor(rippleColor);
        ripple.setCircleColor(rippleCircleColor);
        typedArray.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ripple.handleTouch(event);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ripple is painted in onDraw, so it sits under the child views, which are drawn
        // afterwards.
        ripple.drawRipple(canvas);
        super.onDraw(canvas);
    }

    @Override
    public boolean performClick() {
        // Returning true consumes this click. When the helper later posts its click runnable,
        // pressed is already false, so that second call reaches super.performClick.
        if (ripple.isPressed()) {
            ripple.queueClick();
            return true;
        } else {
            return super.performClick();
        }
    }

    public void setGuideRippleListener(RippleListener listener) {
        ripple.setListener(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ripple.setViewSize(w, h);
    }
}
