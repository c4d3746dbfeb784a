/*
 * Tests the app's custom views, each built from its own layout or from attribute sets made with
 * buildAttributeSet, inside a plain Activity set up for each test. CommonActionBar is checked for
 * its attributes, clicks and left-spacer swap. CommonRippleFrameLayout must hold its click until
 * the ripple has been drawn and drop it when a touch moves out. The remaining tests cover
 * DuProgressBar's sizes and moving arc at xhdpi, WeatherTimeView updating only while attached, and
 * WallpaperItemView's markers. idle drains the main looper, and touch builds a touch event at a
 * given x with y fixed at 50.
 */
package com.syvabex.themepack.base.view;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.syvabex.themepack.activity.list.WallpaperItemView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;

import os8lockscreen.lockscreenforiphone.keypad.applock.R;

/** The app's views, from its own layouts and attributes. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MotionEvent touch(int action, float x) {
        // The arguments are downTime, eventTime, action, x, y and metaState, all at time 0.
        return MotionEvent.obtain(0, 0, action, x, 50, 0);
    }

    @Test
    public void actionBarFromAttributes() {
        // The preview layout's action bar shows the back icon and hides the right button.
        View page = LayoutInflater.from(activity).inflate(R.layout.lk_wallpaper_preview_layout, null);
        CommonActionBar preview = page.findViewById(R.id.actionbar);
        ImageView left = preview.findViewById(R.id.lk_left_icon);
        assertEquals(R.drawable.ph_back, shadowOf(left.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, preview.findViewById(R.id.lk_right).getVisibility());

        // Attributes given as resource references are resolved at construction: the right icon
        // makes the right button visible, and the title string is looked up. The raw colour
        // becomes the root view's background.
        CommonActionBar bar = new CommonActionBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cab_rightIcon, "@drawable/ph_next")
                .addAttribute(R.attr.cab_title, "@string/wallpaper_list_title")
                .addAttribute(R.attr.cab_background, "#ff336699").build());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.lk_right).getVisibility());
        ImageView right = bar.findViewById(R.id.lk_right_icon);
        assertEquals(R.drawable.ph_next, shadowOf(right.getDrawable()).getCreatedFromResId());
        TextView title = bar.findViewById(R.id.lk_title);
        assertEquals("Wallpapers", title.getText().toString());
        assertEquals(0xff336699, ((ColorDrawable) bar.findViewById(R.id.lk_root_view).getBackground()).getColor());

        List<String> clicks = new ArrayList<>();
        bar.setOnLeftClickListener(v -> clicks.add("left"));
        bar.setOnRightClickListener(v -> clicks.add("right"));
        bar.findViewById(R.id.lk_left).performClick();
        bar.findViewById(R.id.lk_right).performClick();
        assertEquals(asList("left", "right"), clicks);
        // Hiding the left button shows space_left in its place, and showing the button hides the
        // spacer again.
        bar.setLeftViewVisible(View.GONE);
        assertEquals(View.GONE, bar.findViewById(R.id.lk_left).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.space_left).getVisibility());
        bar.setLeftViewVisible(View.VISIBLE);
        assertEquals(View.GONE, bar.findViewById(R.id.space_left).getVisibility());
        bar.setTitle(R.string.wallpaper_set);
        assertEquals("Set", title.getText().toString());
    }

    @Test
    public void rippleClickWaitsForTheFadeAndALeavingTouchCancels() {
        CommonRippleFrameLayout cell = new CommonRippleFrameLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rippleCornerRadius, "6px").addAttribute(R.attr.rippleBackground, "#11000000")
                .addAttribute(R.attr.rippleColor, "#8000ff00").build());
        // The ripple state is private, so the test reads it through ReflectionHelpers.
        RippleHelper ripple = ReflectionHelpers.getField(cell, "ripple");
        assertEquals(6f, (float) ReflectionHelpers.getField(ripple, "cornerRadius"), 0);
        // rippleBackground is stored in the field named rippleColor, and rippleColor in
        // circleColor.
        assertEquals(0x11000000, (int) ReflectionHelpers.getField(ripple, "rippleColor"));
        assertEquals(0x8000ff00, (int) ReflectionHelpers.getField(ripple, "circleColor"));

        // AbsListView.LayoutParams is used because the cell is handed to a ListView as a list
        // item.
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, 0, new String[]{"wallpaper"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return cell;
            }
        });
        List<String> calls = new ArrayList<>();
        list.setOnItemClickListener((parent, view, position, id) -> calls.add("item " + position));
        cell.setOnClickListener(v -> calls.add("click"));
        activity.setContentView(list);
        // Idling lays out the list, so the cell has a width for the touches and the drawing.
        idle();

        cell.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50));
        cell.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 50));
        idle();
        // A down and up at x 50 deliver no click yet; both clicks wait for the ripple.
        assertEquals(asList(), calls);
        Canvas canvas = new Canvas(Bitmap.createBitmap(cell.getWidth(), 100, Bitmap.Config.ARGB_8888));
        // Forty draws step the ripple's circle through its fade on the canvas.
        for (int frame = 0; frame < 40; frame++) {
            cell.draw(canvas);
        }
        assertTrue(shadowOf(canvas).getCirclePaintHistoryCount() > 0);
        idle();
        // Once the ripple is drawn, the list's item click fires first and the cell's own click
        // second.
        assertEquals(asList("item 0", "click"), calls);

        calls.clear();
        cell.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50));
        // Moving to width + 50 leaves the cell's bounds and clears the pressed state, so the
        // earlier touch causes no click.
        cell.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, cell.getWidth() + 50));
        assertFalse(ripple.isPressed());
        // A direct performClick still reaches the cell's listener, without any item click.
        cell.performClick();
        assertEquals(asList("click"), calls);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void progressBarSizesColourAndTurningArc() {
        DuProgressBar big = new DuProgressBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.circleMode, "1").addAttribute(R.attr.circleColor, "#ff00ff00").build());
        DuProgressBar small = new DuProgressBar(activity, Robolectric.buildAttributeSet().build());
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        big.measure(unspecified, unspecified);
        small.measure(unspecified, unspecified);
        // The size set by circleMode 1 is 92 px square; the default bar is 39 px high.
        assertEquals(92, big.getMeasuredWidth());
        assertEquals(39, small.getMeasuredHeight());
        // An exact width is kept as given, while the height stays at the bar's own 39 px.
        small.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), unspecified);
        assertEquals(300, small.getMeasuredWidth());
        assertEquals(39, small.getMeasuredHeight());

        big.layout(0, 0, 92, 92);
        Canvas canvas = new Canvas(Bitmap.createBitmap(92, 92, Bitmap.Config.ARGB_8888));
        big.draw(canvas);
        // 100 ms of looper time turns the arc, so the second draw starts at an angle more than 1
        // degree away.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        big.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // Each draw paints one arc, in the colour set by circleColor.
        assertEquals(2, drawn.getArcPaintHistoryCount());
        assertEquals(0xff00ff00, drawn.getDrawnArc(0).paint.getColor());
        assertNotEquals(drawn.getDrawnArc(0).startAngle, drawn.getDrawnArc(1).startAngle, 1);
    }

    @Test
    public void weatherTimeViewTicksWhileAttached() {
        WeatherTimeView view = new WeatherTimeView(activity);
        activity.setContentView(view);
        idle();
        TextView time = view.findViewById(R.id.lock_screen_current_time);
        TextView weekDay = view.findViewById(R.id.lock_screen_week_day);
        // The time is shown as 24-hour HH:mm and the week-day text ends with two spaces and the
        // day name.
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date()), time.getText().toString());
        assertTrue(weekDay.getText().toString().endsWith("  " + new SimpleDateFormat("EEEE").format(new Date())));
        assertEquals(View.GONE, view.findViewById(R.id.lk_weather_area).getVisibility());

        time.setText("");
        // A TIME_TICK broadcast refreshes the time to its five-character HH:mm form.
        activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertEquals(5, time.getText().length());

        // Replacing the content detaches the view, and later ticks leave the cleared text alone.
        activity.setContentView(new View(activity));
        time.setText("");
        activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertEquals("", time.getText().toString());
    }

    @Test
    public void wallpaperCellMarkers() {
        WallpaperItemView cell = new WallpaperItemView(activity);
        // The two setters are called together for each visibility, and the select image, mask and
        // default marker must all follow it.
        for (int visibility : new int[]{View.VISIBLE, View.GONE}) {
            cell.setSelectImg(visibility);
            cell.setDefaultVisible(visibility);
            for (int id : new int[]{R.id.wallpaper_select_img, R.id.lk_wallpaper_mask, R.id.lk_wallpaper_default}) {
                assertEquals(visibility, cell.findViewById(id).getVisibility());
            }
        }
    }
}
