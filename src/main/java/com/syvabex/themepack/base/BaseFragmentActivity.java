package com.syvabex.themepack.base;

import android.support.v4.app.FragmentActivity;

/**
 * Common base of the app's activities that host support fragments.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
