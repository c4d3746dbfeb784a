/*
 * Keeps the preview's arrows in step with swiping: on each selected page, the previous arrow is
 * removed on page 0 and the next arrow on the last page. The scroll callbacks do nothing.
 */
package com.syvabex.themepack.activity.preview;

import android.support.v4.view.ViewPager;
import android.view.View;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final WallPagerPreViewActivity activity;

	PageChangeListener(WallPagerPreViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
		this.activity.preButton.setVisibility(this.activity.isFirstPage(position) ? View.GONE : View.VISIBLE);
		this.activity.nextButton.setVisibility(this.activity.isLastPage(position) ? View.GONE : View.VISIBLE);
	}
}
