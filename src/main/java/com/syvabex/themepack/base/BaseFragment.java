package com.syvabex.themepack.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates the layout of getLayoutId() and hands over to initViews(), where findView looks up
 * the views of that layout.
 */
public abstract class BaseFragment extends Fragment {
    protected View rootView;

    public abstract int getLayoutId();

    protected abstract void initViews();

    protected View findView(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews();
        return rootView;
    }
}
