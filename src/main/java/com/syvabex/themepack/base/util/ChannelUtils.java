package com.syvabex.themepack.base.util;

public class ChannelUtils {

    /**
     * Tracking is off only for the debug channels d1 and d2; an unknown (null) channel counts as
     * on.
     */
    public static boolean isTrackingEnabled() {
        String channel = AppSignatureUtils.getChannelCode();
        return !"d1".equals(channel) && !"d2".equals(channel);
    }
}
