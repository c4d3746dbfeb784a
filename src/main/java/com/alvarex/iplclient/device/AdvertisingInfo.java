/*
 * Immutable holder pairing an advertising ID with its limit-ad-tracking flag, built by
 * AdvertisingIdHelper from the identifier service's answers.
 */
package com.alvarex.iplclient.device;

final class AdvertisingInfo {

    private final String advertisingId;
    private final boolean limitAdTracking;

    AdvertisingInfo(String advertisingId, boolean limitAdTracking) {
        this.advertisingId = advertisingId;
        this.limitAdTracking = limitAdTracking;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }
}
