/*
 * Closes the preview screen when the action bar's left control is tapped.
 */
package com.syvabex.themepack.activity.preview;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final WallPagerPreViewActivity activity;

	BackClickListener(WallPagerPreViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
