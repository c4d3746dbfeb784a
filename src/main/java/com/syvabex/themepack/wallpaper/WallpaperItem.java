package com.syvabex.themepack.wallpaper;

/**
 * 帮助类, 可通过 assets://wallpaper/fileName的方式访问
 */
public class WallpaperItem {
    public String fileName;
    public String getAssetUrl(){
        // Relies on fileName being set first; a null fileName yields the literal text "null" in
        // the URL.
        return "assets://wallpaper/" + fileName;
    }
}
