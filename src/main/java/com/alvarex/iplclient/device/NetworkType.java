/*
 * Maps an integer network type code onto a small set of labels, each exposing a lowercase string
 * through getValue.
 */
package com.alvarex.iplclient.device;

public enum NetworkType {

    _2G("2g"),
    _3G("3g"),
    _4G("4g"),
    WIFI("wifi"),
    NONE("none"),
    UNKNOWN("unknown");


    private final String value;

    private NetworkType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Codes 5, 3, 2, 1 and -1 give 4G, 3G, 2G, wifi and none; 4, 0 and every other code give
     * UNKNOWN.
     */
    public static NetworkType fromTypeCode(int typeCode) {

        switch(typeCode)
        {
            case 5:
                return _4G;
            case 3:
                return _3G;
            case 2:
                return _2G;
            case 1:
                return WIFI;
            case -1:
                return NONE;
        }

        return UNKNOWN;
    }
}
