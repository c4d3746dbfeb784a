/*
 * Shows one install screenshot page: a wallpaper asset at the bottom, with overlay views switched
 * on or off depending on which of the three asset names the fragment was created with. newInstance
 * stores the name in the arguments bundle, onCreate reads it back, and onCreateView loads the
 * bitmap that getBitmap later returns to the activity and its page listener.
 */
package com.syvabex.themepack.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvabex.themepack.base.util.WallpaperUtils;

import os8lockscreen.lockscreenforiphone.keypad.applock.R;

public class ScreenshotFragment extends Fragment {
    private String imageName;
    private Bitmap bitmap;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null){
            imageName = bundle.getString("argument");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused when the pager recreates this fragment's view, so
        // the visibility setup below runs again on the same views.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.locker_install_frgment_layout, null);
        }
        ViewGroup first_second = (ViewGroup)rootView.findViewById(R.id.screen_shots_first_second);
        ImageView icon = (ImageView)rootView.findViewById(R.id.screen_shots_icon);
        ImageView message = (ImageView)rootView.findViewById(R.id.screen_shots_message);
        ImageView shortcut = (ImageView)rootView.findViewById(R.id.screen_shots_shortcut);
        ImageView bottom = (ImageView)rootView.findViewById(R.id.locker_screen_shots_bottom);

        // For 3.jpg only first_second and shortcut change, and icon and message keep their layout
        // defaults. Any other name changes no visibility at all.
        if(("1.jpg").equals(imageName)){
            first_second.setVisibility(View.VISIBLE);
            shortcut.setVisibility(View.GONE);
            icon.setVisibility(View.VISIBLE);
            message.setVisibility(View.GONE);
        }else if(("2.jpg").equals(imageName)){
            first_second.setVisibility(View.VISIBLE);
            shortcut.setVisibility(View.GONE);
            icon.setVisibility(View.GONE);
            message.setVisibility(View.VISIBLE);
        }else if(("3.jpg").equals(imageName)){
            first_second.setVisibility(View.GONE);
            shortcut.setVisibility(View.VISIBLE);
        }
        // The bitmap is loaded on every onCreateView call, and until the first call getBitmap
        // returns null.
        bitmap = WallpaperUtils.loadWallpaper(imageName);
        bottom.setImageBitmap(bitmap);
        return rootView;
    }
    public static ScreenshotFragment newInstance(String imageName){
        Bundle bundle = new Bundle();
        bundle.putString("argument", imageName);
        ScreenshotFragment fragment = new ScreenshotFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    public Bitmap getBitmap(){
        return bitmap;
    }
}
