package com.alvarex.iplclient.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvarex.iplclient.core.ReportManager;
import com.alvarex.iplclient.install.InstallReferrer;
import com.alvarex.iplclient.install.PrefStorage;

/**
 * Keeps the Play install referrer (PrefStorage keeps only the first one) and confirms it through
 * ReportManager, which must be initialized. Other actions are ignored.
 */
public class InstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            String referrer = intent.getStringExtra("referrer");
            PrefStorage storage = PrefStorage.getInstance(context);
            InstallReferrer installReferrer = storage.createInstallReferrer(referrer);
            storage.saveInstallReferrer(installReferrer);
            ReportManager.reportReferrerConfirm(installReferrer);
        }
    }
}
