package com.syvabex.themepack.base;

/**
 * Common base of the app's plain activities.
 */
public class BaseActivity extends BaseFragmentActivity {
}
