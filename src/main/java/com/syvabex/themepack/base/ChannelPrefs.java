package com.syvabex.themepack.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.syvabex.themepack.MyApplication;

/**
 * Channel and install data kept in the "channel_prefs" preferences of the application.
 */
public class ChannelPrefs {

    private static SharedPreferences getPrefs() {
        return MyApplication.getInstance().getSharedPreferences("channel_prefs", Context.MODE_PRIVATE);
    }

    /**
     * On the first run stores now as the first active time; stores the current versionCode
     * whenever it differs from the stored one.
     */
    public static void checkVersionUpdated() {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains("first_active_time")) {
            editor.putLong("first_active_time", System.currentTimeMillis());
        }
        int versionCode = 0;
        try {
            MyApplication app = MyApplication.getInstance();
            versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (prefs.getInt("version_code", -1) != versionCode) {
            editor.putInt("version_code", versionCode);
        }
        editor.apply();
    }

    /**
     * The first active time, 0 before checkVersionUpdated has run.
     */
    public static long getActiveTime() {
        return getPrefs().getLong("first_active_time", 0);
    }

    public static void markInstallButtonClick() {
        getPrefs().edit().putLong("install_button_click_time", System.currentTimeMillis()).apply();
    }

    /**
     * 0 when the button was never clicked.
     */
    public static long getInstallButtonClickTime() {
        return getPrefs().getLong("install_button_click_time", 0);
    }

    public static void setReferrer(String referrer) {
        getPrefs().edit().putString("referrer", referrer).apply();
    }

    /**
     * null when no referrer was received.
     */
    public static String getReferrer() {
        return getPrefs().getString("referrer", null);
    }

    public static void setOrganicUser(boolean organic) {
        getPrefs().edit().putBoolean("organic_user", organic).apply();
    }

    /**
     * true until a referrer says otherwise.
     */
    public static boolean isOrganicUser() {
        return getPrefs().getBoolean("organic_user", true);
    }

    /**
     * null when no channel tag is stored yet.
     */
    public static String getStag() {
        return getPrefs().getString("stag", null);
    }

    public static void setStag(String stag) {
        getPrefs().edit().putString("stag", stag).apply();
    }
}
