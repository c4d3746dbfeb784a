/*
 * Handles the result of the report client's fetchReferrer call: it saves the deep link, retry
 * count and time into preferences, then reports the install.
 */
package com.syvabex.themepack;

import com.syvabex.themepack.base.install.EventRecorder;
import com.syvabex.themepack.base.util.DeepLinkPrefs;
import com.alvarex.iplclient.install.InstallInfo;
import com.alvarex.iplclient.core.ResultCallback;

class AppInfoCallback implements ResultCallback {
    final MyApplication application;

    AppInfoCallback(MyApplication application) {
        this.application = application;
    }
    @Override
    public void onResult(Object result) {
        // A result that is not an InstallInfo throws ClassCastException here.
        onInfoReceived((InstallInfo) result);
    }

    public void onInfoReceived(InstallInfo info) {
        // A null deep link is saved as an empty string.
        DeepLinkPrefs.setDeepLink(MyApplication.getInstance(),info.getDeepLink() == null?"":info.getDeepLink());
        DeepLinkPrefs.setDeepLinkRetry(MyApplication.getInstance(),info.getDeepLinkRetry());
        DeepLinkPrefs.setDeepLinkTime(MyApplication.getInstance(),info.getDeepLinkTime());
        EventRecorder.reportInstall(MyApplication.getInstance());
    }
}
