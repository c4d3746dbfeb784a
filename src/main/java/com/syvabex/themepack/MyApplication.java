/*
 * Application entry point that stores itself in a static field in onCreate, then sets up the
 * notification, statistics, Facebook and install-report clients and schedules a repeating
 * broadcast alarm. The static instance must be set before initSdks, because AppInfoCallback and
 * the fallback branch in initIplClient reach the context through getInstance(). initIplClient
 * calls fetchReferrer only while the stored retry count is below 3, a network is connected and
 * tracking is enabled. With tracking off, it closes that gate itself by saving an empty deep link
 * and a count of 3.
 */
package com.syvabex.themepack;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.view.WindowManager;

import com.daldato.DXStatService.stat.StatHelper;
import com.daldato.library.notify.NotifyConfig;
import com.daldato.library.notify.NotifyManager;
import com.daldato.library.notify.boot.NotifyBootstrap;
import com.syvabex.themepack.base.ActionConstants;
import com.syvabex.themepack.base.ChannelPrefs;
import com.syvabex.themepack.base.install.EventRecorder;
import com.syvabex.themepack.base.util.AppSignatureUtils;
import com.syvabex.themepack.base.util.BuildEnv;
import com.syvabex.themepack.base.util.ChannelUtils;
import com.syvabex.themepack.base.util.DeepLinkPrefs;
import com.syvabex.themepack.base.util.NetworkUtils;
import com.facebook.FacebookSdk;
import com.alvarex.iplclient.core.ReportConfig;
import com.alvarex.iplclient.core.ReportManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MyApplication extends MultiDexApplication {

    private static MyApplication instance;
    /**
     * Created in onCreate on the thread that runs it, so it is bound to that thread's Looper.
     */
    private static Handler mainHandler;

    /**
     * Valid only after onCreate has set instance, because before that getInstance() returns null
     * and this throws NullPointerException.
     */
    public static int getScreenWidth() {
        return getWindowManager().getDefaultDisplay().getWidth();
    }

    public static WindowManager getWindowManager() {
        return (WindowManager) getInstance().getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainHandler = new Handler();
        initSdks();
        initDeferred();
        startPeriodicTasks();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    private void initSdks() {
        NotifyBootstrap.init();
        ChannelPrefs.checkVersionUpdated();
        initStatService();
        initFacebook();
        initIplClient();
        com.baidu.mobula.reportsdk.ReportSdk.setEnvironment("prod");
    }

    private void initDeferred() {

    }

    private void startPeriodicTasks() {
        scheduleRepeatingBroadcast();

    }

    // Repeating broadcast, first after 10 seconds
    private void scheduleRepeatingBroadcast() {
        Intent intent = new Intent(ActionConstants.periodAction);
        // Request code 0 with flags 0 gives the same PendingIntent on every launch, so
        // setRepeating replaces the earlier alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        //12小时
        long interval = 12 * AlarmManager.INTERVAL_HOUR;
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 10000L, interval, pendingIntent);
    }


    private void initStatService() {
        Map map = new HashMap();
        map.put("feedback", "http://stat.app.example/feedback");
        map.put("token", "http://stat.app.example/api/tokens");
        map.put("data", "http://stat.app.example/api/data");
        map.put("appInfo", "http://stat.app.example/api/tokens");
        com.daldato.dxservice.core.DxServiceConfig.setEnvironment("prod");
        com.daldato.dxservice.core.DxServiceConfig.setServerUrls(map);

        NotifyConfig config = new NotifyConfig();
        config.serverUrl = "http://push.app.example/get";
        config.context = this;
        config.debugMode = false;
        config.packageName = "os8lockscreen.lockscreenforiphone.keypad.applock";
        // Only non-production builds switch the notification client to the test environment, and
        // production keeps NotifyConfig's own default.
        if (!BuildEnv.isProduction) {
            config.environment = "test";
        }
        NotifyManager.init(config);
    }

    private void initFacebook() {
        // The same tracking flag also gates deep links and the referrer fetch in initIplClient.
        if (ChannelUtils.isTrackingEnabled()) {
            FacebookSdk.sdkInitialize(this);
        }
    }

    private void initIplClient() {
        ReportConfig reportConfig = new ReportConfig(this);
        reportConfig.env = "prod";
        reportConfig.debugEnabled = false;
        reportConfig.deepLinkEnabled = ChannelUtils.isTrackingEnabled();
        reportConfig.localeCode = AppSignatureUtils.getChannelCode();
        // The token comes from the stat service, which initStatService configures earlier in
        // initSdks.
        reportConfig.sign = StatHelper.getToken(this);
        reportConfig.firstActiveTime = ChannelPrefs.getActiveTime();
        reportConfig.autoReport = true;
        ReportManager.init(reportConfig);
        ReportManager.start();
        // Offline launches do nothing here and leave the count unchanged, so the next launch tries
        // again.
        if (DeepLinkPrefs.getDeepLinkRetry(this) < 3){
            if (NetworkUtils.isNetworkConnected(this)) {
                if (ChannelUtils.isTrackingEnabled()) {
                    // The callback stores whatever retry count the returned info carries, so this
                    // gate closes once that count reaches 3.
                    ReportManager.fetchReferrer(new AppInfoCallback(this));
                } else {
                    DeepLinkPrefs.setDeepLink(this, "");
                    // A count of 3 keeps later launches out of this branch.
                    DeepLinkPrefs.setDeepLinkRetry(MyApplication.getInstance(), 3);
                    EventRecorder.reportInstall(MyApplication.getInstance());
                }
            }
        }
    }

    /**
     * Falls back to a relative "sdcard/SyvaBex" path when mkdirs fails, and that directory may
     * not exist either.
     */
    public static File getSyvaBexDir() {
        File imageFile = new File(Environment.getExternalStorageDirectory(), "SyvaBex");
        if (!imageFile.exists()) {
            if (!imageFile.mkdirs()) {
                return new File("sdcard", "SyvaBex");
            }
        }
        return imageFile;
    }

}
