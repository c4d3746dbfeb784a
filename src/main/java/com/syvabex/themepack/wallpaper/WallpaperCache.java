/*
 * Holds shared settings for the wallpaper list: the image loader, thumbnail size, display options
 * and the list of bundled wallpaper assets. Thumbnail size is fixed at class load from screen
 * width. The display options cache on disk only, decode as RGB_565 and shrink each image through
 * ThumbnailProcessor.
 */
package com.syvabex.themepack.wallpaper;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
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


    private static DisplayImageOptions displayOptions;
    private static final File wallpaperDir = new File(MyApplication.getSyvaBexDir(), "wallpaper");
    /** default wallpaper dir */
    private static final File defaultDir = new File(wallpaperDir, "default");

    /** wallpaper list thumb (width height) */
    public static int thumbWidth = (int) (((float) MyApplication.getScreenWidth() - 2 * MyApplication.getInstance().getResources().getDimension(R.dimen.lk_wallpaper_list_divider)) / 3);
    /**
     * A 352 px width gives 563 px after truncating 563.2.
     */
    public static int thumbHeight = (int) (thumbWidth * 1.6f);

    /**
     * 图片加载器
     */
    public static ImageLoader getImageLoader() {
        return ImageLoaderHelper.getImageLoader(MyApplication.getInstance());
    }

    /**
     * Lazily created once with double-checked locking.
     */
    public static DisplayImageOptions getDisplayOptions() {
        // The synchronized second check keeps two threads from both building the options.
        if (displayOptions == null) {
            synchronized (WallpaperCache.class) {
                if (displayOptions == null) {
                    displayOptions = new DisplayImageOptions.Builder()
                            .cacheInMemory(false)
                            .cacheOnDisk(true)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .postProcessor(new ThumbnailProcessor())
                            .build();
                }
            }
        }
        return displayOptions;
    }

    /**
     * 列出assets/wallpaper目录下全部jpg文件
     * 
     * @return 壁纸列表
     */
    public static List<WallpaperItem> listWallpapers() {
        List<WallpaperItem> result = new ArrayList<>();
        AssetManager assets = MyApplication.getInstance().getAssets();
        try {
            // Lists only names directly under assets/wallpaper. An IOException leaves the list
            // empty, and names not ending in lowercase .jpg are skipped.
            String[] files = assets.list("wallpaper");
            for (String temp : files) {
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
