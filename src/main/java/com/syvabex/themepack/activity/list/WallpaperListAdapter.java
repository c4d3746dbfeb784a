/*
 * Feeds the wallpaper grid from a copy of the cached wallpaper list, taken once at construction,
 * so later changes to the cache do not appear until a new adapter is built. Each cell gets a
 * rotating placeholder background and its poster URL.
 */
package com.syvabex.themepack.activity.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syvabex.themepack.wallpaper.WallpaperCache;
import com.syvabex.themepack.wallpaper.WallpaperItem;

import java.util.ArrayList;
import java.util.List;

class WallpaperListAdapter extends BaseAdapter {
	final WallpaperListFragment fragmentList;
	private List<WallpaperItem> wallpapers = new ArrayList<>();
	
	WallpaperListAdapter(WallpaperListFragment fragmentList) {
		this.fragmentList = fragmentList;
		wallpapers.addAll(WallpaperCache.listWallpapers());
	}

	@Override
	public int getCount() {
		return wallpapers.size();
	}

	public WallpaperItem getWallpaper(int position) {
		return wallpapers.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getWallpaper(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, which stay stable only because the copied list never changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WallpaperItemView itemView = null;
		if (convertView == null) {
			itemView = new WallpaperItemView(fragmentList.getActivity());
		} else {
			itemView = (WallpaperItemView) convertView;
		}

		// The background shows while the poster loads; with 18 colours, position 20 takes index 20
		// % 18 = 2, which is 0xff2e6fbe.
		itemView.setBackgroundColor(WallpaperListFragment.placeholderColors[position % WallpaperListFragment.placeholderColors.length]);
		itemView.loadPoster(getWallpaper(position).getAssetUrl());
		return itemView;
	}
}
