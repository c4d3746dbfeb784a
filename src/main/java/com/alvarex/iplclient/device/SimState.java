package com.alvarex.iplclient.device;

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
     * Literal codes are matched instead of constants, so codes above 5, including newer platform
     * states, all fall to SIM_STATE_UNKNOWN.
     */
    public static SimState fromStatusCode(int statusCode) {
        switch (statusCode) {
            case 1: // TelephonyManager.SIM_STATE_ABSENT:
                return SIM_STATE_ABSENT;
            case 2: //TelephonyManager.SIM_STATE_PIN_REQUIRED:
                return SIM_STATE_PIN_REQUIRED;
            case 3: //TelephonyManager.SIM_STATE_PUK_REQUIRED:
                return SIM_STATE_PUK_REQUIRED;
            case 4: //TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                return SIM_STATE_NETWORK_LOCKED;
            case 5: //TelephonyManager.SIM_STATE_READY:
                return SIM_STATE_READY;
        }

        return SIM_STATE_UNKNOWN;
    }
}
