// Stand-in for the push-notification client's bootstrap (its server can't be had): only marks it started.
package com.daldato.library.notify.boot;

public final class NotifyBootstrap {

    public static boolean started;

    public static void init() {
        started = true;
    }
}
