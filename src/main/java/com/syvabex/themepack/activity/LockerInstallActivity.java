/*
 * Asks the user to install the lock screen app, showing three screenshot pages over a blurred
 * wallpaper background. onCreate builds the three fragments, wraps them in InstallPagerAdapter,
 * binds the views and then sets up the pager, in that order because setupPager needs both the
 * adapter and the views. On every resume it either jumps to WallpaperListActivity when the lock
 * screen package is present, or records a page-show event. The install button records a click and
 * then starts installing that package.
 */
package com.syvabex.themepack.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvabex.themepack.activity.list.WallpaperListActivity;
import com.syvabex.themepack.base.BaseActivity;
import com.syvabex.themepack.base.ChannelPrefs;
import com.syvabex.themepack.base.install.EventRecorder;
import com.syvabex.themepack.base.install.StatReporter;
import com.syvabex.themepack.base.util.PackageUtils;
import com.syvabex.themepack.base.util.WallpaperUtils;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONException;
import org.json.JSONObject;

import os8lockscreen.lockscreenforiphone.keypad.applock.R;

public class LockerInstallActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout installButton;
    private ViewPager viewPager;
    private CircleIndicator indicator;
    ImageView backgroundView;
    FragmentManager fragmentManager;
    List<ScreenshotFragment> pages = new ArrayList<>();
    InstallPagerAdapter pagerAdapter;
    /**
     * Per-page bitmap cache shared with InstallPageChangeListener; currentBitmap is the one for
     * the page now shown.
     */
    Bitmap firstBitmap, secondBitmap, thirdBitmap, currentBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        setContentView(R.layout.locker_install_layout);
        initPages();
        pagerAdapter = new InstallPagerAdapter(fragmentManager, pages);
        bindViews();
        setupPager();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The check runs on every resume, so coming back after the package is installed moves
        // straight on to the wallpaper list.
        if (PackageUtils.isInstalled(this, "com.syvabex.lockscreen")){
            // 如果已经安装了锁屏, 直接跳转到WallpaperListActivity

            Intent intent = new Intent(this, WallpaperListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Finishing here removes this screen so Back does not return to it.
            finish();

        }else {
            reportShow(this);
            StatReporter.reportShow(this, getPackageName(), 139008, "ios8");
            // EventRecorder is given status 1 each time the page is shown while the package is
            // absent.
            EventRecorder.getInstance(getApplicationContext()).setStatus(1);
        }
    }

    /**
     * init screen shots fragment
     */
    private void initPages() {
        // Each name both picks the fragment's overlay layout and names the wallpaper asset it
        // loads.
        ScreenshotFragment fragment1 = ScreenshotFragment.newInstance("1.jpg");
        ScreenshotFragment fragment2 = ScreenshotFragment.newInstance("2.jpg");
        ScreenshotFragment fragment3 = ScreenshotFragment.newInstance("3.jpg");
        pages.add(fragment1);
        pages.add(fragment2);
        pages.add(fragment3);
    }

    private void bindViews() {
        viewPager = (ViewPager) findViewById(R.id.locker_install_viewpager);
        indicator = (CircleIndicator) findViewById(R.id.locker_install_indicator);
        backgroundView = (ImageView) findViewById(R.id.locker_install_bg);
        installButton = (RelativeLayout) findViewById(R.id.locker_install_button);
        installButton.setOnClickListener(this);
    }

    private void setupPager() {
        /* Default selected first page, using the first wallpaper. */
        firstBitmap = pagerAdapter.getFragment(0).getBitmap();
        if (firstBitmap == null) {
            firstBitmap = WallpaperUtils.loadWallpaper("1.jpg");
        }
        showBackground(firstBitmap);

        // Page 0's background is shown directly above rather than left to this listener.
        viewPager.addOnPageChangeListener(new InstallPageChangeListener(this));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        indicator.setViewPager(viewPager);
    }

    /**
     * Processes the bitmap off the UI thread and shows it as the background.
     */
    void showBackground(Bitmap bitmap) {
        // Each call starts its own thread, and the blurred result reaches backgroundView through
        // BitmapLoadTask and UiBitmapUpdater.
        new Thread(new BitmapLoadTask(this, bitmap)).start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.locker_install_button) {
            // The click is marked in ChannelPrefs and recorded to both EventRecorder and
            // StatReporter before the install starts.
            ChannelPrefs.markInstallButtonClick();

            reportClick(this);
            StatReporter.reportClick(this, getPackageName(), 139008, "ios8");
            PackageUtils.installPackage(this, "com.syvabex.lockscreen");
        }
    }

    /**
     * Builds a JSON event with a show flag and this package name. A JSONException is swallowed, so
     * a failed event is simply not recorded.
     */
    private void reportShow(Context context) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("locker_install_page_show", 1);
            obj.put("locker_install_page_pkg", context.getPackageName());
            EventRecorder.getInstance(context).record("locker_install_page", obj);
        } catch (JSONException e) {
        }
    }

    private void reportClick(Context context) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("locker_install_page_click", 1);
            obj.put("locker_install_page_pkg", context.getPackageName());
            EventRecorder.getInstance(context).record("locker_install_page", obj);
        } catch (JSONException e) {
        }
    }
}
