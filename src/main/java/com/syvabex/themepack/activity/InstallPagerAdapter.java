/*
 * Serves the install screen's screenshot fragments to a ViewPager from a list the caller supplies,
 * which it keeps by reference rather than copying.
 */
package com.syvabex.themepack.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class InstallPagerAdapter extends FragmentPagerAdapter {

    private List<ScreenshotFragment> fragments = new ArrayList<>();

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public InstallPagerAdapter(FragmentManager fm, List<ScreenshotFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public ScreenshotFragment getFragment(int position){
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list reports zero pages instead of throwing, but getFragment has no such guard.
        return fragments != null ? fragments.size() : 0;
    }
}
