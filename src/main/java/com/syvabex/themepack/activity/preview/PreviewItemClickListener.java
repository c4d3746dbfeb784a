/*
 * Toggles the preview's bars when a page is tapped, using the activity's shared barsVisible flag.
 * Hiding fades the three bars out and makes the buttons and action bar invisible. Showing restores
 * them, hides again any arrow with no page beyond the current one, and fades the bars back in.
 */
package com.syvabex.themepack.activity.preview;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import os8lockscreen.lockscreenforiphone.keypad.applock.R;

class PreviewItemClickListener implements View.OnClickListener {
    final PreviewPagerAdapter adapter;
    final int position;

    PreviewItemClickListener(PreviewPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        if (this.adapter.activity.barsVisible) {
			Animation anim = AnimationUtils.loadAnimation(this.adapter.activity, R.anim.lk_alpha_anim_out);
			// Fill-after keeps the animation's end alpha, so the faded bars stay transparent after
			// the animation finishes.
			anim.setFillAfter(true);
			this.adapter.activity.leftRightBar.startAnimation(anim);
			this.adapter.activity.actionBar.startAnimation(anim);
			this.adapter.activity.buttonBar.startAnimation(anim);

			this.adapter.activity.setBarsVisibility(View.INVISIBLE);
			this.adapter.activity.barsVisible = false;
        } else {
			this.adapter.activity.setBarsVisibility(View.VISIBLE);
			if (this.adapter.activity.isFirstPage(position)) {
				this.adapter.activity.preButton.setVisibility(View.INVISIBLE);
			}
			if (this.adapter.activity.isLastPage(position)) {
				this.adapter.activity.nextButton.setVisibility(View.INVISIBLE);

                // On the last page this selects the final item again, at size - 1; with 5
                // wallpapers that is item 4.
                this.adapter.activity.viewPager.setCurrentItem(this.adapter.activity.wallpapers.size() - 1);
			}

			Animation anim = AnimationUtils.loadAnimation(this.adapter.activity, R.anim.lk_alpha_anim_in);
			anim.setFillAfter(true);

			this.adapter.activity.leftRightBar.startAnimation(anim);
			this.adapter.activity.actionBar.startAnimation(anim);
			this.adapter.activity.buttonBar.startAnimation(anim);
			this.adapter.activity.barsVisible = true;
        }
    }
}
