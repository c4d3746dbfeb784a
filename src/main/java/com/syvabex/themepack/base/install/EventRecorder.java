package com.syvabex.themepack.base.install;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvarex.iplclient.core.ReportManager;
import com.alvarex.iplclient.report.ActiveLevel;
import com.syvabex.themepack.base.ChannelPrefs;
import com.syvabex.themepack.base.util.DeepLinkPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records the app's events. Recorded events wait in the "event_recorder" preferences until the
 * period upload sends them; everything is sent through ReportManager.
 */
public class EventRecorder {
    private static EventRecorder instance;

    private final Context context;

    private EventRecorder(Context context) {
        this.context = context;
    }

    /**
     * One instance, holding the application context of the first caller.
     */
    public static EventRecorder getInstance(Context context) {
        if (instance == null) {
            synchronized (EventRecorder.class) {
                if (instance == null) {
                    instance = new EventRecorder(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("event_recorder", Context.MODE_PRIVATE);
    }

    private JSONArray readPendingStats() throws JSONException {
        return new JSONArray(getPrefs(context).getString("pending_stats", "[]"));
    }

    /**
     * Adds {event, data, time} to the pending stats.
     */
    public synchronized void record(String event, JSONObject data) {
        try {
            JSONObject entry = new JSONObject();
            entry.put("event", event);
            entry.put("data", data);
            entry.put("time", System.currentTimeMillis());
            JSONArray stats = readPendingStats();
            stats.put(entry);
            getPrefs(context).edit().putString("pending_stats", stats.toString()).apply();
        } catch (JSONException e) {
        }
    }

    /**
     * Sends {event: data} at once.
     */
    public void reportEvent(String event, JSONObject data) {
        try {
            ReportManager.sendReport(new JSONObject().put(event, data));
        } catch (JSONException e) {
        }
    }

    /**
     * Marks the user's active level, 1 to 6.
     */
    public void record(int level) {
        ReportManager.reportEvent(ActiveLevel.values()[level - 1]);
    }

    /**
     * Sent with the next period upload.
     */
    public void setStatus(int status) {
        getPrefs(context).edit().putInt("status", status).apply();
    }

    /**
     * The background level, which the sender does not count as a start.
     */
    public void runPeriodTask() {
        ReportManager.reportEvent(ActiveLevel.LEVEL_6);
    }

    /**
     * Sends the pending stats with the status, and clears them once sent. Sends nothing when
     * there are none.
     */
    public synchronized void uploadPeriodStats() {
        try {
            JSONArray stats = readPendingStats();
            if (stats.length() == 0) {
                return;
            }
            JSONObject report = new JSONObject();
            report.put("stats", stats);
            report.put("status", getPrefs(context).getInt("status", 0));
            ReportManager.sendReport(report);
            getPrefs(context).edit().remove("pending_stats").apply();
        } catch (JSONException e) {
        }
    }

    /**
     * Reports the install once, with the settled deep link and the channel data.
     */
    public static void reportInstall(Context context) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs.getBoolean("install_reported", false)) {
            return;
        }
        try {
            JSONObject install = new JSONObject();
            install.put("deep_link", DeepLinkPrefs.getDeepLink(context));
            install.put("deep_link_retry", DeepLinkPrefs.getDeepLinkRetry(context));
            install.put("deep_link_time", DeepLinkPrefs.getDeepLinkTime(context));
            install.put("referrer", ChannelPrefs.getReferrer());
            install.put("organic", ChannelPrefs.isOrganicUser());
            install.put("active_time", ChannelPrefs.getActiveTime());
            install.put("channel", ChannelPrefs.getStag());
            ReportManager.sendReport(new JSONObject().put("install", install));
            prefs.edit().putBoolean("install_reported", true).apply();
        } catch (JSONException e) {
        }
    }

    public static void recordReferrer(Context context, String referrer) {
        try {
            getInstance(context).record("referrer", new JSONObject().put("referrer", referrer));
        } catch (JSONException e) {
        }
    }
}
