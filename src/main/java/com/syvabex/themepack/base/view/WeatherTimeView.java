/*
 * A lock-screen header showing the current time and date. It inflates lk_lock_content_view and
 * hides the weather area. While attached to a window, it registers a receiver for the per-minute
 * time tick and unregisters it on detach. updateTime writes a 24-hour HH:mm clock and a compact
 * date followed by the weekday.
 */
package com.syvabex.themepack.base.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import os8lockscreen.lockscreenforiphone.keypad.applock.R;

public class WeatherTimeView extends RelativeLayout implements View.OnClickListener {

    private TextView timeView;
    private TextView weekDayView;
    private ImageView weatherIcon;
    private TextView weatherTemp;
    private BroadcastReceiver timeTickReceiver = new WeatherTimeReceiver(this);
    private Context context;

    public WeatherTimeView(Context context) {
        super(context);
        init(context);
    }

    public WeatherTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.lk_lock_content_view, this);
        findViews();
    }

    private void findViews() {
        timeView = (TextView) findViewById(R.id.lock_screen_current_time);
        weekDayView = (TextView) findViewById(R.id.lock_screen_week_day);
        View weatherArea = findViewById(R.id.lk_weather_area);
        weatherArea.setVisibility(GONE);
        weatherArea.setOnClickListener(this);
        weatherIcon = (ImageView) findViewById(R.id.screen_weather_img);
        weatherTemp = (TextView) findViewById(R.id.screen_weather_temp);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        // ACTION_TIME_TICK is only delivered to receivers registered in code, once a minute.
        // Registering here and unregistering in onDetachedFromWindow keeps the pair balanced,
        // since unregistering a receiver that is not registered throws.
        getContext().registerReceiver(timeTickReceiver, filter);

        // force update to immediately show current time
        updateTime();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(timeTickReceiver);
    }

    final void updateTime() {
        Calendar calendar = Calendar.getInstance();
        // The time is zero-padded and in 24-hour form, so 9:05 pm shows as 21:05.
        String time = String.format(Locale.getDefault(), "%02d:%02d",
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        timeView.setText(time);

        long now = System.currentTimeMillis();
        String date = DateUtils.formatDateTime(context, now,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
        String weekDay = DateUtils.formatDateTime(context, now, DateUtils.FORMAT_SHOW_WEEKDAY);
        // All whitespace is removed from the date, so a formatted "Mar 5" becomes "Mar5". Two
        // spaces then separate it from the weekday, giving for example "Mar5  Tuesday".
        String weekDayAndDate = date.replaceAll("\\s*", "") + "  " +  weekDay;
        weekDayView.setText(weekDayAndDate);
    }
}
