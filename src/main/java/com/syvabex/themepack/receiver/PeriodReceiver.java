/*
 * On the periodic action defined in ActionConstants, runs EventRecorder's period task and then
 * uploads period stats; any other action does nothing.
 */
package com.syvabex.themepack.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvabex.themepack.base.ActionConstants;
import com.syvabex.themepack.base.install.EventRecorder;

public class PeriodReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ActionConstants.periodAction.equals(action)){
            EventRecorder.getInstance(context).runPeriodTask();
            EventRecorder.getInstance(context).uploadPeriodStats();
        }
    }
}
