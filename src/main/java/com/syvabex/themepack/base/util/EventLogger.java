/*
 * Offers a static logEvent(category, action) hook; its body is empty, so calls record nothing.
 */
package com.syvabex.themepack.base.util;

public class EventLogger {

    public static void logEvent(String category, String action) {

    }
}
