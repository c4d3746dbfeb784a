package com.syvabex.themepack.wallpaper;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

final class ThumbnailProcessor implements com.a.a.b.g.a_2 {

    @Override
    public Bitmap a(Bitmap bitmap) {
        // Crops and scales to the list thumb size; OPTIONS_RECYCLE_INPUT recycles the source
        // bitmap, so it must not be reused after this call.
        return ThumbnailUtils.extractThumbnail(bitmap, WallpaperCache.thumbWidth, WallpaperCache.thumbHeight,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
