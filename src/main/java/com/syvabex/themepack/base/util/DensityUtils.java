/*
 * Converts dp to pixels using the screen density.
 */
package com.syvabex.themepack.base.util;

import android.content.Context;
import android.util.TypedValue;

public class DensityUtils {

    /**
     * Example: 16 dp at density 2.0 gives 32.0.
     */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Rounded to the nearest pixel.
     */
    public static int dpToPxInt(Context context, float dp) {
        // Example: 10.4 px gives 10, and 10.5 px gives 11.
        return Math.round(dpToPx(context, dp));
    }
}
