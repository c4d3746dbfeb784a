/*
 * Builds a one-turn rotation animation from a few settings.
 */
package com.syvabex.themepack.base.util;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class AnimUtils {

    /**
     * A full turn around the view's centre, backwards when reverse; a repeat count of -1
     * repeats forever.
     */
    public static RotateAnimation createRotateAnimation(boolean reverse, long duration, boolean linear, int repeatCount) {
        // Reversing swaps the end angles, so the view turns counterclockwise from 360 down to 0.
        float from = reverse ? 360f : 0f;
        float to = reverse ? 0f : 360f;
        // Pivots at half the view's own width and height.
        RotateAnimation animation = new RotateAnimation(from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        // Without this, Android's default interpolator eases in and out on every turn.
        if (linear) {
            animation.setInterpolator(new LinearInterpolator());
        }
        animation.setRepeatCount(repeatCount);
        return animation;
    }
}
