/*
 * Builds one grid cell sized to the cached thumbnail dimensions, holding a poster image, a
 * selection marker with its mask label, and a default label. The adapter reuses cells and calls
 * loadPoster on each bind, and a new image load starts only when the URL has changed.
 */
package com.syvabex.themepack.activity.list;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvabex.themepack.wallpaper.WallpaperCache;
import com.syvabex.themepack.base.util.StringUtils;

import os8lockscreen.lockscreenforiphone.keypad.applock.R;

public class WallpaperItemView extends FrameLayout {
    private ImageView posterImage;
    private ImageView selectImage;
    private TextView defaultLabel;
    private TextView maskLabel;

    public WallpaperItemView(Context context) {
        super(context);
        inflateLayout(R.layout.item_view_wallpaper_list);
    }
    
    /**
     * The layout is inflated into this view itself, so the views found below are its own children;
     * the layout params are list params because the cell lives in an AbsListView.
     */
    private void inflateLayout(int layoutResourceId) {
        inflate(getContext(), layoutResourceId, this);
        posterImage = (ImageView) findViewById(R.id.iv_poster);
        selectImage = (ImageView) findViewById(R.id.wallpaper_select_img);
        defaultLabel = (TextView) findViewById(R.id.lk_wallpaper_default);
        maskLabel = (TextView) findViewById(R.id.lk_wallpaper_mask);
        setLayoutParams(new AbsListView.LayoutParams(WallpaperCache.thumbWidth, WallpaperCache.thumbHeight));
    }
    
    public void loadPoster(String url) {
        // The URL is stored as the image's tag, so a recycled cell bound to the same URL skips the
        // reload, while a cell bound to a new URL clears the old bitmap first so it is not seen
        // while the new one loads.
        if (!StringUtils.isEqualSafe(url, (String) posterImage.getTag())) {
            posterImage.setTag(url);
            posterImage.setImageDrawable(null);
            WallpaperCache.getImageLoader().displayImage(url, posterImage, WallpaperCache.getDisplayOptions());
        }
    }
    
    /**
     * Applies the visibility to both the marker and its mask.
     */
    public void setSelectImg(int visibility){
    	selectImage.setVisibility(visibility);
    	maskLabel.setVisibility(visibility);
    }
    
    public void setDefaultVisible(int visibility){
    	defaultLabel.setVisibility(visibility);
    }
}
