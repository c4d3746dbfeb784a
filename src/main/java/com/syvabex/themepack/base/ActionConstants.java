package com.syvabex.themepack.base;

public class ActionConstants {

    /**
     * Action of the repeating broadcast that MyApplication schedules and PeriodReceiver handles.
     */
    public static final String periodAction = "com.syvabex.themepack.action.PERIOD";
}
