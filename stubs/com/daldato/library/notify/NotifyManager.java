// Stand-in for the push-notification client (its server can't be had): keeps the config it is given.
package com.daldato.library.notify;

public final class NotifyManager {

    private static NotifyConfig config;

    public static synchronized void init(NotifyConfig config) {
        NotifyManager.config = config;
    }

    /** The config given to init, or null before that. */
    public static synchronized NotifyConfig getConfig() {
        return config;
    }
}
