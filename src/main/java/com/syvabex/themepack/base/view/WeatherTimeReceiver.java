/*
 * Forwards every broadcast it receives to the WeatherTimeView given at construction so that view
 * refreshes its time; the intent's action and extras are ignored.
 */
package com.syvabex.themepack.base.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WeatherTimeReceiver extends BroadcastReceiver {
    final WeatherTimeView weatherView;

    WeatherTimeReceiver (WeatherTimeView weatherTimeView){
        weatherView=weatherTimeView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        weatherView.updateTime();
    }
}
