// Stand-in for the image loader: hands on to Universal Image Loader 1.9.5 (which also reads "assets://" URLs).
package com.a.a.b;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class g_2 {

    private final ImageLoader loader;

    /** Initialises UIL's ImageLoader with the default configuration unless it already is. */
    public g_2(Context context) {
        loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    public void displayImage(String url, ImageView view) {
        loader.displayImage(url, view);
    }

    public void displayImage(String url, ImageView view, d_2 options) {
        loader.displayImage(url, view, options.options);
    }

    public void cancelDisplayTask(ImageView view) {
        loader.cancelDisplayTask(view);
    }
}
