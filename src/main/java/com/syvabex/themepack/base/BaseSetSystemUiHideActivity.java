/*
 * Keeps an activity in sticky immersive full screen. Any activity that extends this one gets the
 * behaviour without code of its own.
 */
package com.syvabex.themepack.base;

import android.os.Bundle;
import android.view.View;

/**
 * Hides the status and navigation bars on creation and again whenever the window regains focus.
 */
public class BaseSetSystemUiHideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only gaining focus matters; the flags can be lost while a dialog or the system shade has
        // focus.
        if (hasFocus) {
            hideSystemUi();
        }
    }

    private void hideSystemUi() {
        // The LAYOUT flags lay the content out under the bars, so it does not jump when they
        // briefly appear.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
