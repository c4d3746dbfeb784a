// Stand-in for the AppsFlyer attribution SDK: keeps the values it is given; no network.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * One instance per process; each setter only keeps its value in a public field.
 */
public class AppsFlyerLib {

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public boolean flag;
    public String deviceId;
    public String androidId;
    public String userId;
    public String receiverUserId;
    public Application application;
    public String devKey;
    public Intent lastIntent;

    public static AppsFlyerLib a() {
        return instance;
    }

    public void a(boolean flag) {
        this.flag = flag;
    }

    /** The device id (SplashActivity). */
    public void a(String deviceId) {
        this.deviceId = deviceId;
    }

    /** The Android id (SplashActivity). */
    public void b(String androidId) {
        this.androidId = androidId;
    }

    /** The user token (SplashActivity). */
    public void e(String userId) {
        this.userId = userId;
    }

    /** The user token (InstallReceiver). */
    public void d(String userId) {
        this.receiverUserId = userId;
    }

    /** Start with the developer key. */
    public void a(Application application, String devKey) {
        this.application = application;
        this.devKey = devKey;
    }

    /** A forwarded install broadcast. */
    public void a(Context context, Intent intent) {
        this.lastIntent = intent;
    }
}
