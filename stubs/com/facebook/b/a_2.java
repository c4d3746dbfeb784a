// Stand-in for the Facebook SDK's deferred app-link data: the fetch always calls back at once with no link (null).
package com.facebook.b;

import android.content.Context;
import android.net.Uri;

public class a_2 {

    private final Uri uri;

    public a_2(Uri uri) {
        this.uri = uri;
    }

    /** Fetches the deferred link of appId; here there is never one, so the callback gets null. */
    public static void a(Context context, String appId, c callback) {
        callback.a(null);
    }

    /** The link Uri. */
    public Uri a() {
        return uri;
    }
}
