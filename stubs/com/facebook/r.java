// Stand-in for the Facebook SDK's app-activation call: does nothing (no network).
package com.facebook;

import android.content.Context;

public final class r {

    public static void a(Context context) {
    }
}
