/*
 * Translates BatteryManager's plugged extra into labelled power sources, each exposing its name
 * string through getValue.
 */
package com.alvarex.iplclient.device;

import android.os.BatteryManager;

public enum PowerSource {

    UNKNOWN("UNKNOWN"),
    AC("AC"), // 1
    USB("USB"), // 2
    WIRELESS("WIRELESS"), // 4
    ON_BATTERY("ON_BATTERY"); // 0

    private final String value;

    private PowerSource(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * The AC, USB and wireless platform constants map directly, and 0 means unplugged. Any other
     * value gives UNKNOWN, including the -1 that getPowerSource passes when the extra is missing.
     */
    public static PowerSource fromPlugType(int plugType) {

        switch (plugType) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                return AC;
            case BatteryManager.BATTERY_PLUGGED_USB:
                return USB;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                return WIRELESS;
            case 0:
                return ON_BATTERY;

        }

        return UNKNOWN;
    }
}
