/*
 * Builds a lock-screen wallpaper from two stacked children: a centre-cropped image, then a plain
 * view filled with a cover colour. FrameLayout draws children in the order they are added, so any
 * bitmap set through setImageBitmap appears beneath that tint.
 */
package com.syvabex.themepack.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import os8lockscreen.lockscreenforiphone.keypad.applock.R;

/**
 * 锁屏界面壁纸：居中裁剪的图片上覆盖一层遮罩色
 */
public class WallpaperView extends FrameLayout {

    private ImageView imageView;
    
    public WallpaperView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView);

        View view = new View(getContext());
        view.setBackgroundColor(getResources().getColor(R.color.lk_wallpaper_cover_color));
        addView(view);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
