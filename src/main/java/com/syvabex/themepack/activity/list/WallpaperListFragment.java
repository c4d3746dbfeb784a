/*
 * Sets up the wallpaper grid: it builds the adapter, attaches the listener that opens the preview,
 * and gives the grid a staggered entrance animation. It also holds the colour table that the
 * adapter cycles through, and the click-logging method that the listener calls before starting the
 * preview.
 */
package com.syvabex.themepack.activity.list;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;

import com.syvabex.themepack.MyApplication;
import com.syvabex.themepack.base.BaseFragment;
import com.syvabex.themepack.base.install.EventRecorder;

import org.json.JSONException;
import org.json.JSONObject;

import os8lockscreen.lockscreenforiphone.keypad.applock.R;

public class WallpaperListFragment extends BaseFragment {
    /**
     * Placeholder backgrounds are indexed by position modulo the table's length of 18, so the
     * colours repeat every 18 cells.
     */
    static int placeholderColors[] = new int[]{0xffa822db, 0xff472be9, 0xff2e6fbe, 0xff24ac98, 0xff4b844e, 0xff68a64b, 0xffb7a846,
        0xffd78c38, 0xffd65a38, 0xffcc4d51, 0xffc66a87, 0xff3c9dd9, 0xff27bd36, 0xff3a71c6, 0xff9c324a, 0xffddcb11, 0xff34ceb7,
        0xff2387a7};

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wallpaper_list;
    }
    
    @Override
    protected void initViews() {
        WallpaperListAdapter adapter = new WallpaperListAdapter(this);
        AbsListView gridView = (AbsListView) findView(R.id.gv_wallpaper);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new WallpaperItemClickListener(this));

        // load layout animation resource
        Animation anim = AnimationUtils.loadAnimation(MyApplication.getInstance(), R.anim.wallpaper_anim_in);
        // The decelerate interpolator makes each cell's entrance slow down toward its end.
        anim.setInterpolator(new DecelerateInterpolator());
        
        // LayoutAnimationController or GridLayoutAnimationController to control the animation interval
        LayoutAnimationController controller = new LayoutAnimationController(anim);
        // Each child starts 0.2 of the animation's duration after the previous one, so the cells
        // appear one after another rather than all together.
        controller.setDelay(0.2f);
        
        gridView.setLayoutAnimation(controller);
    }
    
    final void reportItemClickStat() {
        JSONObject object = new JSONObject();
        try {
            object.put("wall_pager_list_item_click", 1);
        } catch (JSONException e) {
        }
        
        // The click is logged under the same "wall_pager_list" event name as the list-shown flag
        // and is told apart from it by its key.
        EventRecorder.getInstance(getActivity()).record("wall_pager_list", object);
    }
}
