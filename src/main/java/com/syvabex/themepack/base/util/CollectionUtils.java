package com.syvabex.themepack.base.util;

import java.util.Collection;

public class CollectionUtils {

    /**
     * true for null or an empty collection.
     */
    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }
}
