/*
 * Checks whether a package is present and opens its store listing.
 */
package com.syvabex.themepack.base.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class PackageUtils {

    public static boolean isInstalled(Context context, String pkg) {
        try {
            // Flags 0 fetch nothing extra; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the store page of the package, in the web store when no market app handles it.
     */
    public static void installPackage(Context context, String pkg) {
        try {
            openUri(context, "market://details?id=" + pkg);
        } catch (ActivityNotFoundException e) {
            // If no browser handles this link either, the ActivityNotFoundException reaches the
            // caller.
            openUri(context, "https://play.google.com/store/apps/details?id=" + pkg);
        }
    }

    private static void openUri(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
