package com.syvabex.themepack.base.util;

import android.content.Context;

import com.a.a.b.g_2;

public class ImageLoaderHelper {
    private static g_2 imageLoader;

    /**
     * Created once, on the application context.
     */
    public static synchronized g_2 getImageLoader(Context context) {
        if (imageLoader == null) {
            imageLoader = new g_2(context.getApplicationContext());
        }
        return imageLoader;
    }
}
