// Stand-in for the Mobula report SDK's locale setting: keeps the locale code.
package com.baidu.mobula.reportsdk;

public final class i {

    public static String localeCode;

    public static void b(String localeCode) {
        i.localeCode = localeCode;
    }
}
