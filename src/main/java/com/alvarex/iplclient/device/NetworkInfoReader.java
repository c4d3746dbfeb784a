/*
 * Sorts the active network into one small integer code. Wifi and non-mobile networks are decided
 * from the connection type alone. Mobile networks are decided from their telephony subtype.
 */
package com.alvarex.iplclient.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkInfoReader {

    /**
     * Returns -1 with no connected network, 1 for wifi, 2, 3 or 5 for 2G, 3G or LTE mobile, and 4
     * for any other type or subtype (NetworkType maps 4 to UNKNOWN).
     */
    public static int getTypeCode(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Guards against the system service being unavailable, which then counts as having no
        // network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }

        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Any connected network that is neither wifi nor mobile, such as ethernet, stops here with
        // 4.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 4;
        }

        // Example: a mobile HSPAP connection matches the second group and returns 3; GPRS matches
        // the first and returns 2.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 5;
        }

        // Reached by any mobile subtype not listed above, for example NETWORK_TYPE_UNKNOWN.
        return 4;
    }
}
