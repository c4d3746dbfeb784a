/*
 * Each public method only picks the action word and passes the rest to report. Example:
 * reportClick(ctx, "x", 3, "t") sends {"promotion":{"action":"click","pkg":"x","id":3,"tag":"t"}}.
 */
package com.syvabex.themepack.base.install;

import android.content.Context;

import com.alvarex.iplclient.core.ReportManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the show, click and install of a promoted package as "promotion".
 */
public class StatReporter {

    public static void reportShow(Context context, String pkg, int id, String tag) {
        report("show", pkg, id, tag);
    }

    public static void reportClick(Context context, String pkg, int id, String tag) {
        report("click", pkg, id, tag);
    }

    public static void reportInstall(Context context, String pkg, int id, String tag) {
        report("install", pkg, id, tag);
    }

    /**
     * Under org.json, putting a null pkg or tag removes that key, so it is left out of the report.
     * On a JSONException nothing is sent.
     */
    private static void report(String action, String pkg, int id, String tag) {
        try {
            JSONObject promotion = new JSONObject();
            promotion.put("action", action);
            promotion.put("pkg", pkg);
            promotion.put("id", id);
            promotion.put("tag", tag);
            ReportManager.sendReport(new JSONObject().put("promotion", promotion));
        } catch (JSONException e) {
        }
    }
}
