package com.alvarex.iplclient.device;

import android.telephony.TelephonyManager;

/**
 * Constants mirror TelephonyManager SIM states; codes without a case become unknown.
 */
public enum SimState {

    SIM_STATE_UNKNOWN,
    SIM_STATE_ABSENT,              // SIM card state: No SIM card is available in the device
    SIM_STATE_PIN_REQUIRED,        // SIM card state: Requires the user's SIM PIN to unlock
    SIM_STATE_PUK_REQUIRED,        // SIM card state: Requires the user's SIM PUK to unlock
    SIM_STATE_NETWORK_LOCKED,      // SIM card state: Requires a network PIN to unlock
    SIM_STATE_READY;               // SIM card state: Ready

    /**
     * Codes without a case here, including newer platform states, all fall to SIM_STATE_UNKNOWN.
     */
    public static SimState fromStatusCode(int statusCode) {
        switch (statusCode) {
            case TelephonyManager.SIM_STATE_ABSENT:
                return SIM_STATE_ABSENT;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                return SIM_STATE_PIN_REQUIRED;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                return SIM_STATE_PUK_REQUIRED;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                return SIM_STATE_NETWORK_LOCKED;
            case TelephonyManager.SIM_STATE_READY:
                return SIM_STATE_READY;
        }

        return SIM_STATE_UNKNOWN;
    }
}
