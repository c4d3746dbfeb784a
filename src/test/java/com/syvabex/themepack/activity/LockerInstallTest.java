package com.syvabex.themepack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.syvabex.themepack.RecordingSender;
import com.syvabex.themepack.activity.list.WallpaperListActivity;
import com.syvabex.themepack.base.util.WallpaperUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import os8lockscreen.lockscreenforiphone.keypad.applock.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockerInstallTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String pkg = app.getPackageName();

    @Test
    public void pagesShowTheirOverlaysWithIndicatorAndBlurredBackgroundFollowingThePage() throws Exception {
        LockerInstallActivity activity = Robolectric.buildActivity(LockerInstallActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.locker_install_viewpager);
        CircleIndicator indicator = activity.findViewById(R.id.locker_install_indicator);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, indicator.getChildCount());
        // Each page change is given a second on the main looper to settle before its views are
        // checked.
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Pages are numbered from 0 while the wallpaper files are numbered from 1, so page 0
            // shows 1.jpg.
            Bitmap wallpaper = WallpaperUtils.loadWallpaper((page + 1) + ".jpg");
            View view = activity.pagerAdapter.getFragment(page).getView();
            // Only page 0 shows the icon overlay, only page 1 the message and only page 2 the
            // shortcut.
            assertEquals(page == 0, view.findViewById(R.id.screen_shots_icon).isShown());
            assertEquals(page == 1, view.findViewById(R.id.screen_shots_message).isShown());
            assertEquals(page == 2, view.findViewById(R.id.screen_shots_shortcut).isShown());
            assertTrue(bitmapOf(view.findViewById(R.id.locker_screen_shots_bottom)).sameAs(wallpaper));
            for (int dot = 0; dot < 3; dot++) {
                // The current page's dot is scaled to 1.8 and the others stay at 1, within 0.01.
                assertEquals(dot == page ? 1.8f : 1f, indicator.getChildAt(dot).getScaleX(), 0.01f);
            }
            // The background is set some time after the page change, so awaitBackground polls for
            // it. The blurred bitmap has the height of a one-eighth downscale yet differs from a
            // plain downscale, which shows that blurring took place.
            Bitmap blurred = WallpaperUtils.downsampleBlur(wallpaper);
            awaitBackground(activity, blurred);
            Bitmap shrunk = Bitmap.createScaledBitmap(wallpaper, wallpaper.getWidth() / 8, wallpaper.getHeight() / 8, true);
            assertEquals(shrunk.getHeight(), blurred.getHeight());
            assertFalse(blurred.sameAs(shrunk));
        }
    }

    @Test
    public void eachShowIsReportedAndInstallButtonOpensTheStorePage() throws Exception {
        RecordingSender sender = RecordingSender.install();
        ActivityController<LockerInstallActivity> controller = Robolectric.buildActivity(LockerInstallActivity.class).setup();
        // Pausing and resuming records a second show. Splitting the stored text on the event name
        // gives one more piece than there are matches, so three pieces mean two shows, and status
        // becomes 1.
        controller.pause().resume();
        assertEquals(2, pending().split("locker_install_page_show").length - 1);
        assertEquals(1, app.getSharedPreferences("event_recorder", 0).getInt("status", 0));

        // The click stores its time in channel_prefs between before and now, adds the click and
        // package to pending_stats, sends a third promotion and starts the market intent.
        long before = System.currentTimeMillis();
        LockerInstallActivity activity = controller.get();
        activity.findViewById(R.id.locker_install_button).performClick();
        long clicked = app.getSharedPreferences("channel_prefs", 0).getLong("install_button_click_time", 0);
        assertTrue(clicked >= before && clicked <= System.currentTimeMillis());
        assertTrue(pending().contains("\"locker_install_page_click\":1,\"locker_install_page_pkg\":\"" + pkg + "\""));
        assertEquals(List.of(promotion("show"), promotion("show"), promotion("click")), promotions(sender));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.syvabex.lockscreen", store.getDataString());

        // without a market app the web store page opens
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.syvabex.lockscreen"));
        // A resolver is registered only for the web URI and activity checks are turned on, so the
        // market intent no longer resolves and the click falls back to the web page.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.locker_install_button).performClick();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void installedLockerSkipsToTheWallpaperList() {
        // With the locker package installed, setup starts the wallpaper list with NEW_TASK and
        // CLEAR_TOP and finishes. It records no page event and sends no promotion.
        RecordingSender sender = RecordingSender.install();
        PackageInfo locker = new PackageInfo();
        locker.packageName = "com.syvabex.lockscreen";
        shadowOf(app.getPackageManager()).installPackage(locker);
        LockerInstallActivity activity = Robolectric.buildActivity(LockerInstallActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperListActivity.class.getName(), next.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        // Masking keeps only these two flags, so any other flags on the intent do not affect the
        // check.
        assertEquals(flags, next.getFlags() & flags);
        assertTrue(activity.isFinishing());
        assertFalse(pending().contains("locker_install_page"));
        assertTrue(promotions(sender).isEmpty());
    }

    /**
     * Expects an ImageView holding a BitmapDrawable; any other view or drawable makes the casts
     * throw.
     */
    private static Bitmap bitmapOf(View view) {
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    /**
     * Polls for up to 5 s of wall time, sleeping 10 ms and draining the main looper each round,
     * until the background holds a bitmap equal to the expected one. The assertion fails the test
     * once the time runs out.
     */
    private static void awaitBackground(LockerInstallActivity activity, Bitmap expected) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (activity.backgroundView.getDrawable() == null || !bitmapOf(activity.backgroundView).sameAs(expected)) {
            assertTrue("background not shown", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Returns the raw JSON text of the pending stats, or "[]" when nothing was recorded.
     */
    private String pending() {
        return app.getSharedPreferences("event_recorder", 0).getString("pending_stats", "[]");
    }

    /**
     * Builds the exact JSON text of one promotion, field order included, because the comparison
     * below is by string.
     */
    private String promotion(String action) {
        return "{\"action\":\"" + action + "\",\"pkg\":\"" + pkg + "\",\"id\":139008,\"tag\":\"ios8\"}";
    }

    /**
     * Collects the text of each promotion object in the order it was sent, skipping sends without
     * one.
     */
    private static List<String> promotions(RecordingSender sender) {
        List<String> result = new ArrayList<>();
        for (JSONObject sent : sender.sent) {
            if (sent.has("promotion")) {
                result.add(sent.optJSONObject("promotion").toString());
            }
        }
        return result;
    }
}
