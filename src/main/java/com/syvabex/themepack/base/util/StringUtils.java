/*
 * Null-safe string equality: two nulls are equal, and null never equals a non-null string.
 */
package com.syvabex.themepack.base.util;

public class StringUtils {
    public static boolean isEqualSafe(String s1, String s2) {
        if (s1 == null) {
            return s2 == null;
        }

        return s1.equals(s2);
    }
}
