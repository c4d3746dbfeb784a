/*
 * Receives the deferred app link result and counts the attempt. It then either stores the link and
 * releases the queued runnables or hands control back to fetchDeepLink for another pass.
 */
package com.alvarex.iplclient.core;

import android.text.TextUtils;

import com.facebook.applinks.AppLinkData;

class DeepLinkCallback implements AppLinkData.CompletionHandler {

    DeepLinkCallback(DeepLinkRequestTask parent) {
        this.parent = parent;
    }

    final DeepLinkRequestTask parent;

    @Override
    public void onDeferredAppLinkDataFetched(AppLinkData info) {
        ReportManager.instance.reportSink.reportDeepLink("dp_fetched_"
                + parent.manager.referrerStore.getDeepLinkRetryCount());

        // The count is raised before the check, so when no link came back fetchDeepLink sees the
        // count at its limit of 1 and gives up.
        parent.manager.referrerStore.incrementDeepLinkRetry();

        if (info != null && info.getTargetUri() != null && !TextUtils.isEmpty(info.getTargetUri().toString())) {
            parent.manager.referrerStore.saveDeepLink(info.getTargetUri().toString());
            parent.manager.flushPendingRunnables();
        } else {
            parent.manager.fetchDeepLink();
        }
    }
}
