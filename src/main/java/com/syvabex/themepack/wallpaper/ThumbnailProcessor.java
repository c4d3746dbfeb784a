/*
 * Crops and scales each loaded wallpaper to the list thumbnail size from WallpaperCache, recycling
 * the input bitmap.
 */
package com.syvabex.themepack.wallpaper;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

final class ThumbnailProcessor implements BitmapProcessor {

    @Override
    public Bitmap process(Bitmap bitmap) {
        return ThumbnailUtils.extractThumbnail(bitmap, WallpaperCache.thumbWidth, WallpaperCache.thumbHeight,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
