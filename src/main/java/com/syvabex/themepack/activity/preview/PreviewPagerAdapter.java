/*
 * Supplies the preview pager's pages from a pool of four reusable views held by the activity,
 * picking one by position modulo the pool size. Creating a page attaches its view, starts loading
 * that wallpaper's image and sets a tap listener bound to the position. Destroying a page cancels
 * any pending load before detaching the view.
 */
package com.syvabex.themepack.activity.preview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.syvabex.themepack.wallpaper.WallpaperCache;
import com.syvabex.themepack.wallpaper.WallpaperItem;
import com.syvabex.themepack.base.view.WallpaperView;

class PreviewPagerAdapter extends PagerAdapter {
    final WallPagerPreViewActivity activity;

    PreviewPagerAdapter(WallPagerPreViewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public int getCount() {
        return this.activity.wallpapers.size();
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key returned by instantiateItem, so identity is the test.
        return view == object;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This uses the same modulo choice as instantiateItem, so positions 5 and 1 both map to
        // view 1.
        WallpaperView imageView = this.activity.pageViews[position % this.activity.pageViews.length];
        WallpaperCache.getImageLoader().cancelDisplayTask(imageView.getImageView());
        container.removeView(imageView);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        WallpaperView pageView = this.activity.pageViews[position % this.activity.pageViews.length];
        container.addView(pageView, 0);
        WallpaperItem item = this.activity.wallpapers.get(position);
        WallpaperCache.getImageLoader().displayImage(item.getAssetUrl(), pageView.getImageView());
        pageView.setOnClickListener(new PreviewItemClickListener(this, position));
        return pageView;
    }
}
