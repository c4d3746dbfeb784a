package com.syvabex.themepack.wallpaper;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import com.a.a.b.d_2;
import com.a.a.b.f_2;
import com.a.a.b.g_2;
import com.syvabex.themepack.MyApplication;
import com.syvabex.themepack.base.util.ImageLoaderHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import os8lockscreen.lockscreenforiphone.keypad.applock.R;

/**
 * 壁纸相关的缓存
 */
public class WallpaperCache {


    private static d_2 imageLoader;
    private static final File wallpaperDir = new File(MyApplication.getSyvaBexDir(), "wallpaper");
    /** default wallpaper dir */
    private static final File defaultDir = new File(wallpaperDir, "default");

    /** wallpaper list thumb (width height) */
    public static int thumbWidth = (int) (((float) MyApplication.getScreenWidth() - 2 * MyApplication.getInstance().getResources().getDimension(R.dimen.lk_wallpaper_list_divider)) / 3);
    /**
     * Thumbnails keep a fixed 1.6 height-to-width ratio, e.g. a 300 px width gives a 480 px
     * height.
     */
    public static int thumbHeight = (int) (thumbWidth * 1.6f);

    /**
     * 图片加载器
     */
    public static g_2 getImageLoader() {
        return ImageLoaderHelper.getImageLoader(MyApplication.getInstance());
    }

    /**
     * Despite the field name, this builds display options, not a loader; lazily created once with
     * double-checked locking.
     */
    public static d_2 getDisplayOptions() {
        // The field is not volatile, so the double-check relies on the outer null test only as a
        // fast path; the synchronized block makes the actual decision.
        if (imageLoader == null) {
            synchronized (WallpaperCache.class) {
                if (imageLoader == null) {
                    imageLoader = new f_2()
                            .a(false)
                            .b(true)
                            .a(Bitmap.Config.RGB_565)
                            .a(new ThumbnailProcessor())
                            .a();
                }
            }
        }
        return imageLoader;
    }

    /**
     * 列出assets/wallpaper目录下全部jpg文件
     * 
     * @return 壁纸列表
     */
    public static List listWallpapers() {
        List result = new ArrayList();
        AssetManager assets = MyApplication.getInstance().getAssets();
        try {
            // A failing list() leaves the result empty instead of throwing; callers must handle an
            // empty list.
            String[] files = assets.list("wallpaper");
            for (String temp : files) {
                // Only lowercase ".jpg" names are kept; ".JPG" or ".jpeg" assets are skipped.
                if (temp != null && temp.endsWith(".jpg")){
                    WallpaperItem item = new WallpaperItem();
                    item.fileName = temp;
                    result.add(item);
                }
            }
        } catch (IOException ioe) {
        }
        return result;
    }
}
