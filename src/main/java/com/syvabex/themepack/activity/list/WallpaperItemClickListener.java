/*
 * Opens the wallpaper preview when a grid cell is tapped. It first logs the click through the
 * fragment, then starts the preview activity with the tapped position as "extra_wallpaper_index",
 * which the preview reads to choose its first page.
 */
package com.syvabex.themepack.activity.list;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syvabex.themepack.activity.preview.WallPagerPreViewActivity;

class WallpaperItemClickListener implements AdapterView.OnItemClickListener {
	final WallpaperListFragment fragmentWallPagerList;

	WallpaperItemClickListener(WallpaperListFragment fragmentWallPagerList) {
		this.fragmentWallPagerList = fragmentWallPagerList;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		fragmentWallPagerList.reportItemClickStat();
		Intent intent = new Intent(fragmentWallPagerList.getActivity(), WallPagerPreViewActivity.class);
		intent.putExtra("extra_wallpaper_index", position);
		fragmentWallPagerList.startActivity(intent);
	}
}
