/*
 * Blurs a wallpaper bitmap on a worker thread, then hands the result to UiBitmapUpdater on the UI
 * thread so LockerInstallActivity can set its background view.
 */
package com.syvabex.themepack.activity;

import android.graphics.Bitmap;

import com.syvabex.themepack.base.util.WallpaperUtils;

class BitmapLoadTask implements Runnable {
    final LockerInstallActivity activity;
    final Bitmap bitmap;
    BitmapLoadTask(LockerInstallActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        Bitmap b = WallpaperUtils.downsampleBlur(bitmap);
        try{
            activity.runOnUiThread(new UiBitmapUpdater(this, b));
        }catch (Exception e){
        }
    }
}
