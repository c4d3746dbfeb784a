/*
 * Swaps the install screen's blurred background whenever the pager selects a new page. It first
 * reuses the bitmap that page's fragment already loaded. If that is still null, it loads the
 * matching asset once, keeps it in one of the activity's three bitmap fields, and passes the
 * result to showBackground.
 */
package com.syvabex.themepack.activity;

import android.support.v4.view.ViewPager;

import com.syvabex.themepack.base.util.WallpaperUtils;

class InstallPageChangeListener implements ViewPager.OnPageChangeListener {
    final LockerInstallActivity activity;

    InstallPageChangeListener(LockerInstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentBitmap = activity.pagerAdapter.getFragment(position).getBitmap();
        // This is null when the fragment's view has not been created yet, since ScreenshotFragment
        // loads its bitmap only in onCreateView.
        if(activity.currentBitmap == null){
            if(position == 0){
                if(activity.firstBitmap == null){
                    activity.firstBitmap = WallpaperUtils.loadWallpaper("1.jpg");
                }
                activity.currentBitmap = activity.firstBitmap;
            }else if(position == 1){
                if(activity.secondBitmap == null){
                    activity.secondBitmap = WallpaperUtils.loadWallpaper("2.jpg");
                }
                activity.currentBitmap = activity.secondBitmap;
            }else {
                if(activity.thirdBitmap == null){
                    activity.thirdBitmap = WallpaperUtils.loadWallpaper("3.jpg");
                }
                activity.currentBitmap = activity.thirdBitmap;
            }
        }

        activity.showBackground(activity.currentBitmap);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
