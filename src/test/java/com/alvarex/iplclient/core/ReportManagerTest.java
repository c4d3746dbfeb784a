/*
 * Exercises the IPL client's ReportManager inside the application that Robolectric starts for each
 * test, covering config validation, the deep-link and install events it records, referrer handling
 * and the context report. Each test reaches the live singleton and its worker HandlerThread by
 * reflection and swaps in a RecordingSender through install(). It then drains the main looper or
 * the worker's looper so that queued client work has run before the assertions. Time-based
 * conditions are driven by moving ReportConfig.firstActiveTime back or by clearing stored
 * preferences, not by waiting.
 */
package com.alvarex.iplclient.core;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.content.pm.PackageInfo;
import android.net.*;
import android.os.*;
import android.text.TextUtils;
import com.alvarex.iplclient.device.Config;
import com.alvarex.iplclient.install.InstallInfo;
import com.syvabex.themepack.RecordingSender;
import java.time.Duration;
import java.util.*;
import java.util.function.Consumer;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The IPL client as MyApplication drives it. */
@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);

    /**
     * Mode 0 is private mode. The two names the tests pass, "stateStorage" and "IPLPrefStorage",
     * hold what the client remembers between starts, so clearing them makes the next start behave
     * as a first one.
     */
    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, 0);
    }

    /**
     * Runs the tasks queued on the main looper, so that work the client posted has happened before
     * the recorder is read.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the private workerThread field of ReportManager.instance, so it depends on the app or
     * a test having initialized the client first.
     */
    private static HandlerThread worker() {
        return ReflectionHelpers.getField(ReportManager.instance, "workerThread");
    }

    /**
     * Drains the worker thread's looper. Tests call it after start() so that the reports queued
     * there have reached the sender before it is inspected.
     */
    private static void idleWorker() {
        shadowOf(worker().getLooper()).idle();
    }


    /**
     * Marks a connected Wi-Fi network as active. The context report reads it as net_type "wifi",
     * and a CONNECTIVITY_ACTION broadcast after it lets a deep-link fetch that was held back go
     * ahead.
     */
    private void wifi() {
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void setUpFromTheAppAndBadConfigs() {
        assertEquals("prod", Config.environment);
        assertFalse(Config.loggingEnabled);
        assertTrue(Config.forwardingEnabled);
        assertEquals("IPL_WORKER", worker().getName());
        assertTrue(worker().isAlive());

        // Lets the worker finish the startup work before the good config is taken, so the copies
        // start from what the app gave.
        idleWorker();
        ReportConfig good = ReportManager.instance.config;
        // Clearing the singleton makes each initialize below run from scratch. All five calls
        // fail, so it stays null, which is why start() must throw IllegalStateException at the
        // end.
        ReportManager.instance = null;
        List<String> messages = new ArrayList<>();
        // Each lambda breaks exactly one field of its own copy, so each initialize fails for that
        // field alone and the messages come out in list order.
        for (Consumer<ReportConfig> breakIt : Arrays.<Consumer<ReportConfig>>asList(c -> c.context = null,
                c -> c.firstActiveTime = 0, c -> c.sign = "", c -> c.env = null, c -> c.localeCode = "")) {
            ReportConfig bad = good.copy();
            breakIt.accept(bad);
            try {
                ReportManager.initialize(bad, new RecordingSender());
            } catch (IllegalArgumentException e) {
                messages.add(e.getMessage());
            }
        }
        assertEquals(asList("Context is null", "First active time <= 0", "Illegal sign", "Illegal env", "Illegal lc"),
                messages);
        assertThrows(IllegalStateException.class, ReportManager::start);
    }

    @Test
    public void firstStartSecondStartAndAnUpdatedUser() {
        // Clearing both stores makes this a first start. It records first_need_report then
        // new_user, one sign equal to the config's sign, and one alive.
        prefs("stateStorage").edit().clear().commit();
        prefs("IPLPrefStorage").edit().clear().commit();
        RecordingSender r = RecordingSender.install();
        ReportManager.start();
        assertEquals(asList("first_need_report", "new_user"), r.deepLinkEvents);
        assertEquals(asList(ReportManager.instance.config.sign), r.signs);
        assertEquals(1, r.alive);

        // A second start with the stores kept records only nf_need_report, and alive stays at 1.
        r.deepLinkEvents.clear();
        ReportManager.start();
        assertEquals(asList("nf_need_report"), r.deepLinkEvents);
        assertEquals(1, r.alive);

        // Setting lastUpdateTime one past firstInstallTime makes the package look updated rather
        // than newly installed. With stateStorage cleared, the next start reports
        // first_not_need_report and not_new_user and leaves installInfoReportStarted false.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.lastUpdateTime = info.firstInstallTime + 1;
        prefs("stateStorage").edit().clear().commit();
        r.deepLinkEvents.clear();
        ReportManager.start();
        assertEquals(asList("first_not_need_report", "not_new_user"), r.deepLinkEvents);
        assertFalse(prefs("stateStorage").getBoolean("installInfoReportStarted", false));
        idleWorker();
    }

    @Test
    public void installReportSentOnce() {
        // install() re-initializes the client with the app's config and this recorder. Idling the
        // main looper then yields the first four deep-link events, ending with wait_referrer.
        RecordingSender r = RecordingSender.install();
        idle();
        assertEquals(asList("dp_request_0", "dp_fetched_0", "force_deep_link", "wait_referrer"),
                r.deepLinkEvents.subList(0, 4));

        // Moving firstActiveTime back 67000 ms and advancing the looper by the same 67 s ends the
        // referrer wait. The client then confirms without a referrer and sends install info with
        // an empty deep link and one retry.
        ReportManager.instance.config.firstActiveTime -= 67000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(67));
        idleWorker();
        assertTrue(r.deepLinkEvents.contains("force_referrer_confirm"));
        InstallInfo info = r.installInfos.get(0);
        assertTrue(TextUtils.isEmpty(info.getReferrer()));
        assertEquals("", info.getDeepLink());
        assertEquals(1, info.getDeepLinkRetry());
        assertEquals(ReportManager.instance.config.localeCode, info.getLc());
        assertEquals("", info.getGaid()); // no Play services here
        // With no referrer received, the install counts as organic.
        assertTrue(ReportManager.isOrganic());

        // Scheduling the same info again and starting once more reports nf_no_need_report first
        // and leaves a single install info, so the install report goes out once.
        ReportManager.instance.scheduleInstallReport(info);
        r.deepLinkEvents.clear();
        ReportManager.start();
        idleWorker();
        assertEquals("nf_no_need_report", r.deepLinkEvents.get(0));
        assertEquals(1, r.installInfos.size());
    }

    @Test
    public void deepLinkWaitsForTheNetwork() {
        // Drains startup work and drops the main handler's pending messages so that no earlier
        // fetch is left queued.
        idleWorker();
        ReportManager.instance.mainHandler.removeCallbacksAndMessages(null);
        // With no active network, the new onCreate and the fetch that install() begins record no
        // deep-link events at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.onCreate();
        idleWorker();
        RecordingSender r = RecordingSender.install();
        idle();
        assertEquals(asList(), r.deepLinkEvents);

        // Once Wi-Fi is up, the connectivity broadcast alone starts the fetch. A second broadcast
        // adds no events, so the network wait resumes the fetch only once.
        wifi();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(asList("dp_request_0", "dp_fetched_0", "force_deep_link"), r.deepLinkEvents.subList(0, 3));
        int events = r.deepLinkEvents.size();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(events, r.deepLinkEvents.size());
    }

    @Test
    public void referrerQueries() {
        RecordingSender r = RecordingSender.install();
        idle();
        // Before any referrer broadcast, getReferrerData returns null.
        assertNull(ReportManager.getReferrerData());
        String paid = "utm_source=ads&utm_medium=cpc";
        // The referrer arrives as the "referrer" extra of this broadcast. This paid query makes
        // isOrganic false, while the utm_medium=organic query below makes it true.
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", paid);
        app.sendBroadcast(referrer);
        idle();
        assertTrue(r.deepLinkEvents.contains("referrer_confirm"));
        assertEquals(paid, r.referrers.get(0).getContent());
        assertEquals(paid, ReportManager.getReferrerData().getReferrer());
        assertFalse(ReportManager.isOrganic());
        // After idling, getReferrer handed the callback two false values for the paid referrer,
        // and it hands a single true for the organic one below.
        List<Object> results = new ArrayList<>();
        ReportManager.getReferrer(results::add);
        idle();
        assertEquals(asList(false, false), results);

        // Clearing IPLPrefStorage and the stored deep link resets what the first broadcast left
        // before the organic referrer is sent.
        prefs("IPLPrefStorage").edit().clear().commit();
        ReportManager.instance.referrerStore.saveDeepLink("");
        app.sendBroadcast(referrer.putExtra("referrer", "utm_source=play&utm_medium=organic"));
        idle();
        assertTrue(ReportManager.isOrganic());
        results.clear();
        ReportManager.getReferrer(results::add);
        idle();
        assertEquals(asList(true), results);
    }

    @Test
    public void contextReportTwiceADayWithinTheFirstDay() throws Exception {
        // A device has one clock: let the framework's (DateUtils.isToday) read the time the app reads.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        idleWorker();
        // Level 37 on a scale of 50 gives battery_level 74 percent. The temperature of 287 tenths
        // of a degree gives 28 once truncated, and USB power gives plug_state "USB".
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 37)
                .putExtra(BatteryManager.EXTRA_SCALE, 50).putExtra(BatteryManager.EXTRA_TEMPERATURE, 287)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        wifi();
        RecordingSender r = RecordingSender.install();
        ReportManager.start();
        idleWorker();
        // The first send is the context report. Memory is only checked to be positive, since its
        // value comes from the host.
        JSONObject context = r.sent.get(0).getJSONObject("context");
        assertEquals(74, context.getInt("battery_level"));
        assertEquals(28, context.getInt("battery_temperature"));
        assertEquals("USB", context.getString("plug_state"));
        assertEquals("wifi", context.getString("net_type"));
        assertTrue(context.getLong("memory") > 0);

        // A second start on the same day sends no further context report.
        ReportManager.start();
        idleWorker();
        assertEquals(1, r.sent.size());

        // Removing contentReportTime and moving the first active time back a full day (86400000
        // ms) still sends nothing, so the report is kept to the first day.
        prefs("IPLPrefStorage").edit().remove("contentReportTime").commit();
        ReportManager.instance.config.firstActiveTime -= 86400000L;
        ReportManager.start();
        idleWorker();
        assertEquals(1, r.sent.size());
    }
}
