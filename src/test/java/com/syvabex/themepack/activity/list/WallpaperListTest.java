/*
 * Tests WallpaperListActivity's grid and its event recording. Grid items must match the files
 * under the "wallpaper" asset folder in the order the asset manager lists them. Each laid-out cell
 * is checked for its size and placeholder colour, and for a loaded thumbnail through
 * awaitWallpaper, which the preview tests reuse. Resume events are read both from the
 * event_recorder preferences and from the RecordingSender installed before launch.
 */
package com.syvabex.themepack.activity.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.alvarex.iplclient.report.ActiveLevel;
import com.syvabex.themepack.RecordingSender;
import com.syvabex.themepack.activity.preview.WallPagerPreViewActivity;
import com.syvabex.themepack.base.util.WallpaperUtils;
import com.syvabex.themepack.wallpaper.WallpaperCache;
import com.syvabex.themepack.wallpaper.WallpaperItem;

import java.util.Collections;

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
public class WallpaperListTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void gridShowsEachWallpaperInAssetOrderAndEachResumeIsRecorded() throws Exception {
        // The sender is installed before setup so the first resume's active report is captured
        // along with the second.
        RecordingSender sender = RecordingSender.install();
        ActivityController<WallpaperListActivity> controller = Robolectric.buildActivity(WallpaperListActivity.class).setup();
        WallpaperListActivity activity = controller.get();
        GridView grid = activity.findViewById(R.id.gv_wallpaper);
        // The expected order is whatever the asset manager's listing gives.
        String[] files = app.getAssets().list("wallpaper");
        assertEquals(files.length, grid.getCount());
        for (int i = 0; i < files.length; i++) {
            assertEquals(files[i], ((WallpaperItem) grid.getItemAtPosition(i)).fileName);
        }
        // More than three children means several cells are laid out. The grid is not scrolled, so
        // child i is adapter position i and file i.
        assertTrue(grid.getChildCount() > 3);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            assertEquals(WallpaperCache.thumbWidth, cell.getLayoutParams().width);
            assertEquals(WallpaperCache.thumbHeight, cell.getLayoutParams().height);
            // Each cell's background shows the placeholder colour chosen by its position while the
            // thumbnail loads.
            assertEquals(WallpaperListFragment.placeholderColors[i], ((ColorDrawable) cell.getBackground()).getColor());
            Bitmap thumb = awaitWallpaper(files[i], (ImageView) cell.findViewById(R.id.iv_poster));
            assertEquals(WallpaperCache.thumbWidth, thumb.getWidth());
            assertEquals(WallpaperCache.thumbHeight, thumb.getHeight());
        }
        // The grid's layout animation staggers cells by a delay of 0.2.
        assertEquals(0.2f, grid.getLayoutAnimation().getDelay(), 0);
        // The list screen hides the action bar's back button.
        assertEquals(View.GONE, activity.findViewById(R.id.lk_left).getVisibility());

        // A second resume must record a second list-show event and a second LEVEL_1 report.
        controller.pause().resume();
        String pending = app.getSharedPreferences("event_recorder", 0).getString("pending_stats", "");
        // Splitting on the event text gives one more piece than there are matches; for example
        // "a{e}b{e}c" gives 3 pieces, which means 2 events.
        assertEquals(2, pending.split("\\{\"wall_pager_list_show\":1\\}").length - 1);
        assertEquals(2, Collections.frequency(sender.active, ActiveLevel.LEVEL_1));
    }

    @Test
    public void clickingACellRecordsItAndOpensThePreviewAtThatPosition() {
        WallpaperListActivity activity = Robolectric.buildActivity(WallpaperListActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gv_wallpaper);
        // The arguments are the view, position 2 and id 2, as a tap on the third cell would pass
        // them.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallPagerPreViewActivity.class.getName(), next.getComponent().getClassName());
        // The preview receives the clicked position in extra_wallpaper_index.
        assertEquals(2, next.getIntExtra("extra_wallpaper_index", -1));
        assertTrue(app.getSharedPreferences("event_recorder", 0).getString("pending_stats", "")
                .contains("\"event\":\"wall_pager_list\",\"data\":{\"wall_pager_list_item_click\":1}"));
    }

    /** Waits for the image loader to show a bitmap, and checks its colour at the left middle is the wallpaper's. */
    public static Bitmap awaitWallpaper(String file, ImageView view) throws InterruptedException {
        // This 5 second limit is wall-clock time, not looper time. Each pass sleeps so real time
        // can pass for the loader, then idles the main looper so anything the loader posted back
        // gets run.
        long end = System.currentTimeMillis() + 5000;
        while (!(view.getDrawable() instanceof BitmapDrawable)) {
            assertTrue("image not shown", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        Bitmap source = WallpaperUtils.loadWallpaper(file);
        // Column 1 at mid-height is taken from both images. Because the thumbnail is a scaled
        // copy, that point falls on the same part of the picture.
        int expected = source.getPixel(1, source.getHeight() / 2);
        int actual = shown.getPixel(1, shown.getHeight() / 2);
        // Shifts 0, 8 and 16 pick the blue, green and red bytes of an ARGB pixel, leaving alpha
        // out. Each byte may differ by up to 24 to allow for scaling and decoding.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(file, (expected >> shift) & 0xff, (actual >> shift) & 0xff, 24);
        }
        return shown;
    }
}
