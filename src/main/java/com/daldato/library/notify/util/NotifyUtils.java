package com.daldato.library.notify.util;

import com.daldato.library.notify.NotifyManager;

public class NotifyUtils {

    /**
     * The package name the notify config was given, or null before NotifyManager.init.
     */
    public static String getDefault() {
        return NotifyManager.getConfig() == null ? null : NotifyManager.getConfig().packageName;
    }
}
