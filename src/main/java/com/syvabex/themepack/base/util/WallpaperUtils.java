/*
 * Loads wallpaper bitmaps from the app's "wallpaper/" asset folder and makes small blurred copies.
 * downsampleBlur shrinks a bitmap to one eighth in each dimension with filtering, then hands the
 * result to BitmapBlur.blur.
 */
package com.syvabex.themepack.base.util;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.syvabex.themepack.MyApplication;

import java.io.IOException;
import java.io.InputStream;

public class WallpaperUtils {
    public static Bitmap downsampleBlur(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        Matrix matrix = new Matrix();
        final float scale = 1.0f / 8;
        matrix.postScale(scale, scale);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        // The radius argument is (int)(32 * 0.125) = 4, scaled down along with the bitmap; a
        // 1080x1920 source becomes 135x240 before blurring.
        newBitmap = BitmapBlur.blur(newBitmap, (int) (32 * scale));

        return newBitmap;
    }

    public static Bitmap loadWallpaper(String fileName) {
        Bitmap bitmap = null;

        try {
            String packageName = MyApplication.getInstance().getPackageName();
            Resources resources = MyApplication.getInstance().getPackageManager()
                    .getResourcesForApplication(packageName);
            InputStream inputStream = resources.getAssets().open("wallpaper/" + fileName);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns null when the package lookup or the asset read fails, or when the stream cannot
        // be decoded.
        return bitmap;
    }
}
