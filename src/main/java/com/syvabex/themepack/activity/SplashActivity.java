/*
 * Shows a spinning fan and a leaf progress bar, then moves on to WallpaperListActivity or
 * LockerInstallActivity depending on whether the lock screen package is present. onResume sets
 * progress to 20 and posts a SplashTimerTask on the shared main-thread handler, which adds one
 * step every 15 ms until 100. onPause removes all pending callbacks, so the count restarts from 20
 * on the next resume. The static canNavigate flag lets navigateToNext start the next activity only
 * once per created splash screen.
 */
package com.syvabex.themepack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.RotateAnimation;

import com.appsflyer.AppsFlyerLib;
import com.daldato.DXStatService.stat.TokenManager;
import com.syvabex.themepack.activity.list.WallpaperListActivity;
import com.syvabex.themepack.base.BaseFragmentActivity;
import com.syvabex.themepack.base.install.EventRecorder;
import com.syvabex.themepack.base.util.AnimUtils;
import com.syvabex.themepack.base.util.PackageUtils;
import com.syvabex.themepack.widget.LeafLoadingView;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import os8lockscreen.lockscreenforiphone.keypad.applock.R;

/**
 * 启动界面, 显示动画. 固定时间后进入下个Activity
 */
public class SplashActivity extends BaseFragmentActivity {
    /**
     * The handler is static and tied to the main looper, so every task posted here runs on the UI
     * thread. onPause clears all of its messages, not just this activity's.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * This is reset to true in onCreate and set to false after the first navigation, so a late
     * timer tick cannot start the next activity twice.
     */
    static boolean canNavigate = true;
    LeafLoadingView loadingView;
    private View fanView;
    int progress = 0;
    long delayMillis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAppsFlyer();
        setContentView(R.layout.splash_layout);
        bindViews();
        startFanAnimation();
    }

    private void bindViews() {
        loadingView = (LeafLoadingView) findViewById(R.id.leaf_loading);
        fanView = findViewById(R.id.fan_pic);
    }

    private void startFanAnimation(){
        reportSplashStart();
        RotateAnimation ra = AnimUtils.createRotateAnimation(false, 1500L, true, -1);
        fanView.startAnimation(ra);
        canNavigate = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 先画一点进度
        loadingView.setProgress(20);
        progress = 20;
        // Going from 20 to 100 takes 80 steps plus one final tick at 15 ms each, about 1.2 s
        // before navigation, plus any handler delay.
        delayMillis = 15;
        handler.postDelayed(new SplashTimerTask(this,this), delayMillis);
    }



    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fanView.clearAnimation();
    }

    /**
     * navigate to next activity
     */
    public static void navigateToNext(WeakReference<SplashActivity> activityRef) {
        SplashActivity activity = activityRef.get();
        if (activity == null){
            return;
        }
        if (canNavigate){
            Intent intent;
            // The same package is checked here as in LockerInstallActivity, at the moment of
            // navigation.
            if (PackageUtils.isInstalled(activity, "com.syvabex.lockscreen")){
                intent = new Intent(activity, WallpaperListActivity.class);
            }else {
                intent = new Intent(activity, LockerInstallActivity.class);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            if (!activity.isFinishing()) {
                activity.finish();
            }
            canNavigate = false;
        }
    }

    private void initAppsFlyer(){
        // Passes false, the device id, the Android ID and the TokenManager token to the library,
        // then the application and a key.
        AppsFlyerLib lib = AppsFlyerLib.a();

        lib.a(false);

        TelephonyManager tm=(TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        lib.a(tm.getDeviceId());

        final String android_id = Settings.System.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        lib.b(android_id);

        lib.e(TokenManager.getToken(this));

        lib.a(getApplication(), "YOUR_APPSFLYER_DEV_KEY");
    }

    private void reportSplashStart(){
        JSONObject obj = new JSONObject();
        try {
            obj.put("app_start_splash", 1);
            EventRecorder.getInstance(this).record("app_start", obj);
        } catch (JSONException e) {
        }
    }

}
