/*
 * Forwards a deferred app link request to the Facebook SDK. When Config.forwardingEnabled is off,
 * it returns at once and the callback is never invoked.
 */
package com.alvarex.iplclient.device;

import android.content.Context;

import com.alvarex.iplclient.core.DeepLinkFetcher;
import com.facebook.applinks.AppLinkData;

public class FacebookBridge implements DeepLinkFetcher {

    @Override
    public void fetch(Context context, String appId, final AppLinkData.CompletionHandler callback) {

        if (!Config.forwardingEnabled) return;

        AppLinkData.fetchDeferredAppLinkData(context, appId, callback);
    }
}
