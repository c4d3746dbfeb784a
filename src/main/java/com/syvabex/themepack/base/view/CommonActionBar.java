/*
 * A title bar built by inflating view_common_action_bar into this FrameLayout; it keeps the title
 * and icon views found there. The attribute-set constructor also applies XML settings for the left
 * icon, right icon, title and background. Callers then attach click listeners to the left and
 * right containers and change the title or the left side's visibility.
 */
package com.syvabex.themepack.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvabex.themepack.StyleableIds;

import os8lockscreen.lockscreenforiphone.keypad.applock.R;

public class CommonActionBar extends FrameLayout {
    private TextView titleView;
    private ImageView leftIconView;
    private ImageView rightIconView;

    public CommonActionBar(Context context) {
        super(context);
        initViews();
    }

    public CommonActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        // This must follow initViews, since setupAttribute writes into the views that initViews
        // finds.
        setupAttribute(attrs);
    }

    private void setupAttribute(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.CommonActionBar);

        int leftFgRes = typedArray.getResourceId(StyleableIds.CommonActionBar_cab_leftIcon, 0);
        // A resource id of 0 means the attribute was absent, so the layout's own image stays.
        if (leftFgRes != 0) {
            leftIconView.setImageResource(leftFgRes);
        }

        int rightFgRes = typedArray.getResourceId(StyleableIds.CommonActionBar_cab_rightIcon, 0);
        if (rightFgRes != 0) {
            // The right container is shown only when a right icon is given.
            findViewById(R.id.lk_right).setVisibility(View.VISIBLE);
            rightIconView.setImageResource(rightFgRes);
        }

        titleView.setText(typedArray.getString(StyleableIds.CommonActionBar_cab_title));

        // A colour value of 0 is treated as unset; any other colour is applied to lk_root_view
        // rather than to this view.
        int bgColor = typedArray.getColor(StyleableIds.CommonActionBar_cab_background, 0);
        if (bgColor != 0) {
            findViewById(R.id.lk_root_view).setBackgroundColor(bgColor);
        }

        typedArray.recycle();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_common_action_bar, this);
        titleView = (TextView) findViewById(R.id.lk_title);
        leftIconView = (ImageView) findViewById(R.id.lk_left_icon);
        rightIconView = (ImageView) findViewById(R.id.lk_right_icon);
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        findViewById(R.id.lk_left).setOnClickListener(listener);
    }

    public void setOnRightClickListener(OnClickListener listener) {
        findViewById(R.id.lk_right).setOnClickListener(listener);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public void setLeftViewVisible(int visible) {
        findViewById(R.id.lk_left).setVisibility(visible);
        leftIconView.setVisibility(visible);
        // space_left appears only when the left side is GONE. INVISIBLE hides the left side but
        // keeps its room, so the spacer stays hidden.
        findViewById(R.id.space_left).setVisibility(visible == View.GONE ? View.VISIBLE : View.GONE);
    }
}
