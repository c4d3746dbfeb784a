/*
 * Hosts the wallpaper grid with the action bar's left view hidden. On every resume it logs two
 * events: a numeric event 1, and a "wall_pager_list" JSON event that flags the list as shown.
 */
package com.syvabex.themepack.activity.list;

import android.os.Bundle;
import android.view.View;

import com.syvabex.themepack.base.BaseFragmentActivity;
import com.syvabex.themepack.base.install.EventRecorder;
import com.syvabex.themepack.base.view.CommonActionBar;

import org.json.JSONException;
import org.json.JSONObject;

import os8lockscreen.lockscreenforiphone.keypad.applock.R;

public class WallpaperListActivity extends BaseFragmentActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_wallpaper_list);
        
        CommonActionBar actionBar = (CommonActionBar) findViewById(R.id.actionbar);
        actionBar.setLeftViewVisible(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logging here rather than in onCreate means that returning from the preview screen counts
        // as another showing.
        reportListShow();
        EventRecorder.getInstance(getApplicationContext()).record(1);
    }
    
    private void reportListShow() {
        JSONObject object = new JSONObject();
        // put declares a checked JSONException, so Java requires the catch; with this non-null key
        // the event is sent with the flag set.
        try {
            object.put("wall_pager_list_show", 1);
        } catch (JSONException e) {
        }
        EventRecorder.getInstance(WallpaperListActivity.this).record("wall_pager_list", object);
    }
}
