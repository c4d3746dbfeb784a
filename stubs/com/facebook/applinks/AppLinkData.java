// Stand-in for the Facebook SDK's deferred app-link data: the fetch always calls back at once with no link (null).
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public class AppLinkData {

    /** Called with the fetched link data, or null when there is no link. */
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private final Uri targetUri;

    public AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    /** Fetches the deferred link of applicationId; here there is never one, so the handler gets null. */
    public static void fetchDeferredAppLinkData(Context context, String applicationId,
            CompletionHandler completionHandler) {
        completionHandler.onDeferredAppLinkDataFetched(null);
    }

    /** The link Uri. */
    public Uri getTargetUri() {
        return targetUri;
    }
}
