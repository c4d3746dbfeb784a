/*
 * One tick of the splash progress bar. It raises the activity's progress by one and reposts a
 * fresh task after delayMillis, or calls navigateToNext once progress reaches 100 or canNavigate
 * is false. It holds the activity both strongly and weakly, and reads loadingView through the weak
 * reference.
 */
package com.syvabex.themepack.activity;

import java.lang.ref.WeakReference;

public class SplashTimerTask implements Runnable{
    final SplashActivity activity;
    private WeakReference<SplashActivity> activityRef;

    public SplashTimerTask(SplashActivity activity, SplashActivity update){
        this.activity = activity;
        activityRef = new WeakReference<>(update);
    }

    @Override
    public void run() {
        SplashActivity activity = activityRef.get();
        if(activity == null){
            return;
        }
        if(activity.loadingView == null) return;
        int progress = this.activity.progress;
        if(SplashActivity.canNavigate && progress < 100){
            progress++;
            this.activity.progress=progress;
            activity.loadingView.setProgress(progress <= 100 ? progress : 100 );
            SplashActivity.handler.postDelayed(new SplashTimerTask(this.activity, activity), activity.delayMillis);
        }else{
            SplashActivity.navigateToNext(activityRef);
        }
    }
}
