/*
 * Wraps one private preferences file in static getters and setters. Writes use apply, so the disk
 * commit happens in the background, yet a read right after a write already sees the new value.
 * Unset numbers read as 0.
 */
package com.syvabex.themepack.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The deep link result and its fetch count, kept in the "deep_link_prefs" preferences.
 */
public class DeepLinkPrefs {

    /**
     * Context caches preference files by name, so repeated lookups return the same object.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("deep_link_prefs", Context.MODE_PRIVATE);
    }

    /**
     * null while no result has been stored.
     */
    public static String getDeepLink(Context context) {
        return getPrefs(context).getString("deep_link", null);
    }

    public static void setDeepLink(Context context, String deepLink) {
        getPrefs(context).edit().putString("deep_link", deepLink).apply();
    }

    public static int getDeepLinkRetry(Context context) {
        // 0 while no retry count has been stored.
        return getPrefs(context).getInt("deep_link_retry", 0);
    }

    public static void setDeepLinkRetry(Context context, int retry) {
        getPrefs(context).edit().putInt("deep_link_retry", retry).apply();
    }

    public static long getDeepLinkTime(Context context) {
        // 0 while no time has been stored.
        return getPrefs(context).getLong("deep_link_time", 0);
    }

    public static void setDeepLinkTime(Context context, long time) {
        getPrefs(context).edit().putLong("deep_link_time", time).apply();
    }
}
