/*
 * Abstracts the deferred app link lookup: fetch starts it and the result arrives through callback.
 */
package com.alvarex.iplclient.core;

import android.content.Context;

import com.facebook.applinks.AppLinkData;

/**
 * deep link 获取
 */
public interface DeepLinkFetcher {
    void fetch(Context context, String facebookAppId, AppLinkData.CompletionHandler callback);
}
