/*
 * Handles install broadcasts by first passing every intent to AppsFlyer, Google Analytics campaign
 * tracking and a second referrer receiver. Then, only for the Play Store install-referrer action
 * with a non-empty referrer, it saves the referrer, records it and stores whether the user counts
 * as organic.
 */
package com.syvabex.themepack.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.daldato.DXStatService.stat.TokenManager;
import com.syvabex.themepack.base.ChannelPrefs;
import com.syvabex.themepack.base.install.EventRecorder;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.alvarex.iplclient.receiver.InstallReferrerReceiver;

public class InstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {

        final String action = intent.getAction();
        AppsFlyerLib.a().d(TokenManager.getToken(context));
        AppsFlyerLib.a().a(context, intent);
        new CampaignTrackingReceiver().onReceive(context, intent);
        new InstallReferrerReceiver().onReceive(context, intent);

        // Checking action for null first keeps intents without an action from throwing here.
        if (action != null && action
                .equals("com.android.vending.INSTALL_REFERRER")) {
            String referrer = intent
                    .getStringExtra("referrer");
            if (!TextUtils.isEmpty(referrer)) {
                // 将referrer保存
                ChannelPrefs.setReferrer(referrer);

                EventRecorder.recordReferrer(context, referrer);
                // The emptiness test repeats the outer check, so only the contains test decides:
                // "utm_source=organic" marks the user organic, while any other non-empty text
                // marks them non-organic.
                if (!TextUtils.isEmpty(referrer) && !referrer.contains("organic")) {
                    ChannelPrefs.setOrganicUser(false);
                } else {
                    ChannelPrefs.setOrganicUser(true);
                }
            }
        }
    }
}
