/*
 * Shows the cached wallpapers full screen in a pager, starting at the index passed by the grid.
 * The arrow buttons step between pages, the set button sends the current wallpaper's file name by
 * broadcast to another package and then closes, and the back control closes. The helper classes in
 * this package share its package-private fields: the adapter reads wallpapers and pageViews, the
 * page listener updates the arrows, and the tap listener toggles barsVisible and the bars.
 */
package com.syvabex.themepack.activity.preview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvabex.themepack.wallpaper.WallpaperItem;
import com.syvabex.themepack.wallpaper.WallpaperCache;
import com.syvabex.themepack.base.BaseSetSystemUiHideActivity;
import com.syvabex.themepack.base.util.CollectionUtils;
import com.syvabex.themepack.base.view.CommonActionBar;
import com.syvabex.themepack.base.view.WallpaperView;

import java.util.ArrayList;
import java.util.List;

import os8lockscreen.lockscreenforiphone.keypad.applock.R;

public class WallPagerPreViewActivity extends BaseSetSystemUiHideActivity implements View.OnClickListener {
	/**
	 * Filled from the cache in onCreate, and its positions match the pager's items.
	 */
	List<WallpaperItem> wallpapers = new ArrayList<>();


    WallpaperView pageViews[];
    ViewPager viewPager;
    ImageView preButton;
    ImageView nextButton;
    private TextView setButton;
    View buttonBar;
	View leftRightBar;
	CommonActionBar actionBar;
    /**
     * Starts true because the bars are shown when the screen opens; only the tap listener changes
     * it.
     */
    boolean barsVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lk_wallpaper_preview_layout);
        
        leftRightBar = findViewById(R.id.left_right_bar);
        buttonBar = findViewById(R.id.btn_bar);

        // Defaults to 0 when no index was passed.
        int wallpaperIndex = getIntent().getIntExtra("extra_wallpaper_index", 0);
        preButton = (ImageView) findViewById(R.id.pre_btn);
        actionBar = (CommonActionBar) findViewById(R.id.actionbar);
        actionBar.setOnLeftClickListener(new BackClickListener(this));
        setButton = (TextView) findViewById(R.id.set_btn);
        setButton.setOnClickListener(this);
        preButton.setOnClickListener(this);
        nextButton = (ImageView) findViewById(R.id.next_btn);
        nextButton.setOnClickListener(this);
		wallpapers.addAll(WallpaperCache.listWallpapers());

		if (isFirstPage(wallpaperIndex)) {
			preButton.setVisibility(View.INVISIBLE);
		}
		// For example, with 5 wallpapers index 4 hides the next arrow; with an empty list, size -
		// 1 is -1, so no index counts as last.
		if (isLastPage(wallpaperIndex)) {
			nextButton.setVisibility(View.GONE);
		} else {
			nextButton.setVisibility(View.VISIBLE);
		}

		// With no wallpapers the pager gets no adapter and viewPager stays null, which onClick
		// handles by looking the view up again.
		if (!CollectionUtils.isEmpty(wallpapers)) {
            // The adapter recycles these four views, so positions four apart share the same view.
            pageViews = new WallpaperView[4];
            for (int i = 0; i < pageViews.length; ++i) {
                pageViews[i] = new WallpaperView(this);
            }

			PreviewPagerAdapter adapter = new PreviewPagerAdapter(this);
            viewPager = (ViewPager) findViewById(R.id.viewPager);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(wallpaperIndex);
			viewPager.addOnPageChangeListener(new PageChangeListener(this));
        }
    }

    /**
     * Covers the arrows, the action bar and the set button; the two bar containers are changed
     * only by the fade animations.
     */
    final void setBarsVisibility(int visibility) {
		preButton.setVisibility(visibility);
		nextButton.setVisibility(visibility);
		actionBar.setVisibility(visibility);
		setButton.setVisibility(visibility);
    }
    
    @Override
    public void onClick(View v) {
        if (viewPager == null) {
            viewPager = (ViewPager) findViewById(R.id.viewPager);
            if (viewPager == null) {
                finish();
            }
        }

        int index = viewPager.getCurrentItem();
        switch (v.getId()) {
            case R.id.pre_btn:
				// At index 0 the tap does nothing.
				if (index != 0) {
					viewPager.setCurrentItem(index - 1, true);
					break;
				}
				break;
            case R.id.next_btn:
				// ViewPager clamps the target to its item range, so tapping next on the last page
				// leaves it there.
				viewPager.setCurrentItem(index + 1, true);
				break;
            case R.id.set_btn:
                // With no wallpapers there is nothing to hand on; the button only closes.
                if (CollectionUtils.isEmpty(wallpapers)) {
                    finish();
                    break;
                }
                Intent intent = new Intent();
                intent.setClassName("com.syvabex.lockscreen",
                        "com.syvabex.lockscreen.wallpaper.WallPaperReceiver");
                intent.putExtra("pkg", this.getPackageName());
                intent.putExtra("file_name", wallpapers.get(index).fileName);
                // Lets the broadcast reach the receiving package even while it is stopped, since
                // stopped packages are otherwise excluded.
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                sendBroadcast(intent);
    			finish();
    			break;
        }
    }

	final boolean isFirstPage(int page) {
		return page == 0;
	}

	final boolean isLastPage(int page) {
		return page == wallpapers.size() - 1;
	}
}
