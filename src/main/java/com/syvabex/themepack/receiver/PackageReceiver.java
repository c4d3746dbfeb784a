/*
 * Reacts to newly added packages, skipping replacements such as updates. It acts only when the new
 * package is com.syvabex.lockscreen and the stored install-button click time is under an hour old.
 * In that case it records a locker_install_page event carrying this app's package name, then
 * reports the install through StatReporter.
 */
package com.syvabex.themepack.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.daldato.library.notify.util.NotifyUtils;
import com.syvabex.themepack.base.ChannelPrefs;
import com.syvabex.themepack.base.install.EventRecorder;
import com.syvabex.themepack.base.install.StatReporter;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            //只处理新安装，忽略替换安装（比如应用更新）
            handlePackageAdded(context, intent);
        }
    }

    private void handlePackageAdded(Context context, Intent intent) {
        // With no extra present the default of false applies, so such an intent is treated as a
        // fresh install.
        boolean isReplacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        if (!isReplacing) {
            // A package data string has the form package:name, so the scheme-specific part is the
            // bare package name.
            String packageName = URI.create(intent.getDataString()).getSchemeSpecificPart();
            if (TextUtils.isEmpty(packageName)){
                return;
            }
            long currentTime = System.currentTimeMillis();
            // A click recorded at 10:00 counts for an install up to 10:59:59.
            if (packageName != null && packageName.equals("com.syvabex.lockscreen")
                    && currentTime - ChannelPrefs.getInstallButtonClickTime() < DateUtils.HOUR_IN_MILLIS) {
                //最近一个小时内，用户点击过安装click，且锁屏已经安装成功
                trackInstall(context);
                StatReporter.reportInstall(context, NotifyUtils.getDefault(), 139008, "ios8");
            }
        }
    }

    /**
     * Builds an install flag of 1 plus this app's own package name. If put throws a JSONException
     * the error is swallowed and no event is reported.
     */
    private void trackInstall(Context context) {
        JSONObject data = new JSONObject();
        try {
            data.put("locker_install_page_install", 1);
            data.put("locker_install_page_pkg", context.getPackageName());

            EventRecorder.getInstance(context).reportEvent("locker_install_page", data);
        } catch (JSONException e) {
        }
    }
}
