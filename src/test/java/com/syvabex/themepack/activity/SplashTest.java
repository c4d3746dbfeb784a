/*
 * Tests SplashActivity by moving the main looper's clock by set amounts. launch pauses the
 * choreographer and starts the activity, idleMs advances the clock, and next reads the class of
 * the activity the splash started. The tests check the endless fan rotation, the recorded start
 * event and how the loading bar is drawn. They also check that progress climbs one step per 15 ms
 * from 20 to 100, which page opens afterwards depending on whether the lockscreen package is
 * installed, and that a pause holds the steps.
 */
package com.syvabex.themepack.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.syvabex.themepack.activity.list.WallpaperListActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import os8lockscreen.lockscreenforiphone.keypad.applock.R;

/** The splash screen from the launcher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashTest {

    /**
     * Started and resumed with the host's frames paused (they would move the looper's clock on
     * their own), and its window not shown (its traversal would then hold the looper).
     */
    private static ActivityController<SplashActivity> launch() {
        // This is set before the activity is built, so frames are already held when create and
        // resume first ask for them.
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(SplashActivity.class).create().start().resume();
    }

    private static void idleMs(long ms) {
        // idleFor runs every task that falls due within the span and advances the paused clock.
        // Each test can therefore count progress steps as elapsed time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String next(SplashActivity splash) {
        // Robolectric removes the intent it returns here, so a later call returns null unless
        // another activity has been started since.
        Intent intent = shadowOf(splash).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void splashTurnsFanStepsProgressAndOpensInstallPage() {
        SplashActivity splash = launch().get();
        Animation fan = splash.findViewById(R.id.fan_pic).getAnimation();
        // The fan must be a rotation with an INFINITE repeat count, so it spins until the splash
        // closes.
        assertTrue(fan instanceof RotateAnimation && fan.getRepeatCount() == Animation.INFINITE);
        // The start event is kept in the pending_stats string of the event_recorder preferences.
        assertTrue(splash.getSharedPreferences("event_recorder", 0).getString("pending_stats", "")
                .contains("{\"app_start_splash\":1}"));

        // progress 20 drawn over the track, with leaves
        int width = 256, height = 32;
        // OR-ing EXACTLY onto a small size gives the same value as makeMeasureSpec(size, EXACTLY);
        // here that is exactly 256 by 32.
        splash.loadingView.measure(width | View.MeasureSpec.EXACTLY, height | View.MeasureSpec.EXACTLY);
        splash.loadingView.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        splash.loadingView.draw(new Canvas(bitmap));
        int orange = 0, green = 0, track = 0;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int pixel = bitmap.getPixel(x, y);
                // Orange is counted only on the middle row, so the count equals the filled length
                // in pixels. Green leaves and the pale track are counted anywhere.
                orange += pixel == 0xffffa800 && y == height / 2 ? 1 : 0;
                green += pixel == 0xff5dab3c ? 1 : 0;
                track += pixel == 0xfffde8b0 ? 1 : 0;
            }
        }
        // Progress 20 of 100 fills a fifth of the width, 256 / 5 = 51 pixels; the delta of 2
        // absorbs rounding at the ends.
        assertEquals(width / 5, orange, 2);
        assertTrue(green > 0 && track > 0);

        assertEquals(20, splash.progress);
        // One step per 15 ms takes progress from 20 to 21.
        idleMs(15);
        assertEquals(21, splash.progress);
        // 79 more steps, 15 * 79 = 1185 ms, take progress from 21 to 100.
        idleMs(15 * 79);
        assertEquals(100, splash.progress);
        // Reaching 100 opens nothing yet; only the next 15 ms tick starts the install page and
        // finishes the splash.
        assertNull(next(splash));
        idleMs(15);
        assertEquals(LockerInstallActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void opensWallpaperListWhenLockscreenInstalledOnlyOnce() {
        PackageInfo locker = new PackageInfo();
        locker.packageName = "com.syvabex.lockscreen";
        // Registering a package with the lockscreen's name makes the splash pick the wallpaper
        // list instead of the install page.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(locker);
        ActivityController<SplashActivity> controller = launch();
        // 2000 ms covers the 80 steps of 15 ms (1200 ms) plus the closing tick.
        idleMs(2000);
        assertEquals(WallpaperListActivity.class.getName(), next(controller.get()));
        // Pausing and resuming after the page has opened must not run the steps again. The null
        // below shows no second launch, because the first intent was already taken.
        controller.pause().resume();
        idleMs(2000);
        assertNull(next(controller.get()));
    }

    @Test
    public void pauseStopsStepsAndResumeStartsThemAgain() {
        ActivityController<SplashActivity> controller = launch();
        SplashActivity splash = controller.get();
        // 300 ms is 20 steps, so progress is near 40 when the pause comes.
        idleMs(300);
        controller.pause();
        int progress = splash.progress;
        // No step runs while paused, so progress stays where the pause left it.
        idleMs(2000);
        assertEquals(progress, splash.progress);
        assertNull(next(splash));
        controller.resume();
        // Once resumed, 2000 ms is enough for the rest of the steps and the launch.
        idleMs(2000);
        assertEquals(LockerInstallActivity.class.getName(), next(splash));
    }
}
