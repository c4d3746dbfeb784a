// Stand-in for the Facebook SDK's initialisation: only marks the SDK as initialised.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static boolean initialized;

    public static synchronized void sdkInitialize(Context context) {
        initialized = true;
    }
}
