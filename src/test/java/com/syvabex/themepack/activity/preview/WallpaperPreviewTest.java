/*
 * Tests WallPagerPreViewActivity opened through open, which passes the start page in
 * extra_wallpaper_index. click presses an arrow, idles the main looper so the page change lands,
 * then checks the pager's current item; assertArrows compares the visibility of both arrows. The
 * tests cover the start page, stepping between pages, a page tap that hides and then shows the
 * bars, arrows hiding at the first and last pages, and the set button's broadcast to the
 * lockscreen app.
 */
package com.syvabex.themepack.activity.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import com.syvabex.themepack.activity.list.WallpaperListTest;
import com.syvabex.themepack.base.view.WallpaperView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import os8lockscreen.lockscreenforiphone.keypad.applock.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperPreviewTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void previewOpensAtTheIndexStepsTogglesTheBarsAndCloses() throws Exception {
        // Page index 2 shows file "3.jpg", and index 3 shows "4.jpg" further down, so file names
        // run one ahead of the index.
        WallPagerPreViewActivity activity = open(2);
        assertEquals(2, activity.viewPager.getCurrentItem());
        WallpaperView page = activity.pageViews[2];
        WallpaperListTest.awaitWallpaper("3.jpg", page.getImageView());
        // The page's second child is a cover layer tinted with lk_wallpaper_cover_color.
        assertEquals(app.getResources().getColor(R.color.lk_wallpaper_cover_color),
                ((ColorDrawable) page.getChildAt(1).getBackground()).getColor());

        // Starting from page 2, previous goes to 1 and next returns to 2.
        click(activity, R.id.pre_btn, 1);
        click(activity, R.id.next_btn, 2);

        // The first tap hides the arrows, the action bar and the set button as INVISIBLE, which
        // keeps their space; the second tap shows them again.
        page.performClick();
        List<View> bars = List.of(activity.preButton, activity.nextButton, activity.actionBar, activity.findViewById(R.id.set_btn));
        for (View bar : bars) {
            assertEquals(View.INVISIBLE, bar.getVisibility());
        }
        page.performClick();
        for (View bar : bars) {
            assertEquals(View.VISIBLE, bar.getVisibility());
        }

        activity.findViewById(R.id.lk_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void arrowsHideAtTheLastPageEvenAfterTheBarsReturn() {
        // Index 5 is the last page here, so only the previous arrow shows.
        WallPagerPreViewActivity activity = open(5);
        assertArrows(activity, true, false);
        click(activity, R.id.pre_btn, 4);
        assertArrows(activity, true, true);
        click(activity, R.id.next_btn, 5);
        assertArrows(activity, true, false);
        // pageViews holds four views indexed modulo 4, so page 5 is pageViews[1]. Tapping it twice
        // hides the bars and then shows them again.
        activity.pageViews[5 % 4].performClick();
        activity.pageViews[5 % 4].performClick();
        // Bringing the bars back must not show the next arrow on the last page.
        assertArrows(activity, true, false);
        assertEquals(5, activity.viewPager.getCurrentItem());
    }

    @Test
    public void previewWithoutIndexOpensAtTheFirstPageWherePreviousIsHidden() {
        WallPagerPreViewActivity activity = Robolectric.buildActivity(WallPagerPreViewActivity.class).setup().get();
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertArrows(activity, false, true);
        // Previous on the first page stays on page 0.
        click(activity, R.id.pre_btn, 0);
        click(activity, R.id.next_btn, 1);
        assertArrows(activity, true, true);
        click(activity, R.id.pre_btn, 0);
        assertArrows(activity, false, true);
        activity.pageViews[0].performClick();
        activity.pageViews[0].performClick();
        assertArrows(activity, false, true);
    }

    @Test
    public void setHandsTheCurrentWallpaperToTheLockScreen() {
        WallPagerPreViewActivity activity = open(2);
        // Next moves from page 2 to page 3, whose file is "4.jpg".
        click(activity, R.id.next_btn, 3);
        activity.findViewById(R.id.set_btn).performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The broadcast from the set button is the last one sent.
        Intent intent = sent.get(sent.size() - 1);
        assertEquals(new ComponentName("com.syvabex.lockscreen", "com.syvabex.lockscreen.wallpaper.WallPaperReceiver"),
                intent.getComponent());
        assertEquals(app.getPackageName(), intent.getStringExtra("pkg"));
        assertEquals("4.jpg", intent.getStringExtra("file_name"));
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the lockscreen app even while
        // that app is in the stopped state.
        assertTrue((intent.getFlags() & Intent.FLAG_INCLUDE_STOPPED_PACKAGES) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void setWithNoWallpapersOnlyCloses() {
        ActivityController<WallPagerPreViewActivity> controller = Robolectric.buildActivity(WallPagerPreViewActivity.class);
        // The list is swapped in before setup runs onCreate, so whatever the activity passes to
        // addAll is dropped and the list stays empty.
        controller.get().wallpapers = new ArrayList() {
            @Override
            public boolean addAll(Collection c) {
                return false; // an install whose assets hold no wallpaper
            }
        };
        WallPagerPreViewActivity activity = controller.setup().get();
        activity.findViewById(R.id.set_btn).performClick();
        // With no wallpapers the set button sends nothing and still closes the preview.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        assertTrue(activity.isFinishing());
    }

    private static WallPagerPreViewActivity open(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallPagerPreViewActivity.class)
                .putExtra("extra_wallpaper_index", index);
        return Robolectric.buildActivity(WallPagerPreViewActivity.class, intent).setup().get();
    }

    private static void click(WallPagerPreViewActivity activity, int button, int expectedPage) {
        activity.findViewById(button).performClick();
        // Idling runs the work the click posted before the pager's page is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expectedPage, activity.viewPager.getCurrentItem());
    }

    private static void assertArrows(WallPagerPreViewActivity activity, boolean previous, boolean next) {
        assertEquals(previous, activity.preButton.getVisibility() == View.VISIBLE);
        assertEquals(next, activity.nextButton.getVisibility() == View.VISIBLE);
    }
}
