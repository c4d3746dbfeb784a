package com.syvabex.themepack.base.util;

public class BuildEnv {

    /**
     * This is the release build.
     */
    public static final boolean isProduction = true;
}
