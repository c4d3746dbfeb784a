/*
 * Runs on the UI thread to put the blurred bitmap from BitmapLoadTask into the activity's
 * background view.
 */
package com.syvabex.themepack.activity;

import android.graphics.Bitmap;

class UiBitmapUpdater implements Runnable {
    final BitmapLoadTask task;
    final Bitmap bitmap;
    UiBitmapUpdater(BitmapLoadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        task.activity.backgroundView.setImageBitmap(bitmap);
    }
}
