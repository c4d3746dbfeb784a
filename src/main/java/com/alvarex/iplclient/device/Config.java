/*
 * Mutable global switches: loggingEnabled gates debug logs, forwardingEnabled gates deferred-link
 * fetches.
 */
package com.alvarex.iplclient.device;

public class Config {

    public static boolean loggingEnabled = true;
    public static boolean forwardingEnabled = true;
    public static String environment = "prod";

}
