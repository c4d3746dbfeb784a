/*
 * Drives MyApplication.onCreate under Robolectric and checks what it sets up. This covers the
 * service configs, the IPL client's ReportConfig, a repeating period alarm, and the referrer fetch
 * that stores deep-link data in DeepLinkPrefs and reports the install. restart() imitates a new
 * process by clearing the main looper's queue and calling onCreate again. firstStartLongAgo
 * backdates the stored first start so the client stops waiting for a referrer. Install reports are
 * counted from a RecordingSender or read from the event_recorder flag.
 */
package com.syvabex.themepack;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.alvarex.iplclient.core.ReportConfig;
import com.baidu.mobula.reportsdk.ReportSdk;
import com.daldato.DXStatService.stat.TokenManager;
import com.daldato.dxservice.core.DxServiceConfig;
import com.daldato.library.notify.NotifyManager;
import com.daldato.library.notify.boot.NotifyBootstrap;
import com.facebook.FacebookSdk;
import com.syvabex.themepack.base.ActionConstants;
import com.syvabex.themepack.base.ChannelPrefs;
import com.syvabex.themepack.base.util.DeepLinkPrefs;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** MyApplication.onCreate and its referrer fetch. */
@RunWith(RobolectricTestRunner.class)
public class AppStartupTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    /**
     * Advances the main looper's clock by the given seconds, running whatever falls due.
     */
    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A new process start: nothing left queued from the last one. */
    private void restart() {
        // Resetting the queue drops the delayed tasks from the previous onCreate, so only the new
        // start's tasks run when the test idles.
        shadowOf(Looper.getMainLooper().getQueue()).reset();
        app.onCreate();
    }


    /**
     * Puts the first start 67 s back, so the IPL client stops waiting for the referrer: it
     * compares the wall clock, which the host's looper time doesn't move.
     */
    private void firstStartLongAgo() {
        // 67001 ms is one millisecond beyond the 67 s wait.
        app.getSharedPreferences("channel_prefs", 0).edit()
                .putLong("first_active_time", System.currentTimeMillis() - 67001).commit();
    }

    private boolean installReported() {
        return app.getSharedPreferences("event_recorder", 0).getBoolean("install_reported", false);
    }

    /**
     * Counts sent events that carry an install key, which is how the app's install report reaches
     * the sender.
     */
    private static int installs(RecordingSender sender) {
        int n = 0;
        for (JSONObject sent : sender.sent) n += sent.has("install") ? 1 : 0;
        return n;
    }

    @Test
    public void startSetsUpServicesAndPeriodBroadcast() {
        // onCreate has already run once before the test, so an active time exists.
        assertTrue(ChannelPrefs.getActiveTime() > 0);
        // A stored first start of 1000 ms must survive the restart unchanged and reach the
        // client's config.
        long firstActive = 1000;
        app.getSharedPreferences("channel_prefs", 0).edit().putLong("first_active_time", firstActive).commit();
        // Resetting these flags and configs first proves that the restart sets each of them again.
        NotifyBootstrap.started = false;
        FacebookSdk.initialized = false;
        NotifyManager.init(null);
        DxServiceConfig.environment = ReportSdk.environment = null;
        // Clearing stateStorage makes the client record firstCalledTime anew.
        app.getSharedPreferences("stateStorage", 0).edit().clear().commit();
        long before = System.currentTimeMillis();
        restart();
        long after = System.currentTimeMillis();

        assertTrue(NotifyBootstrap.started);
        assertEquals(firstActive, ChannelPrefs.getActiveTime());
        assertEquals("prod", DxServiceConfig.environment);
        assertSame(app, NotifyManager.getConfig().context);
        assertTrue(FacebookSdk.initialized);
        ReportConfig config = RecordingSender.appConfig();
        assertEquals(firstActive, config.firstActiveTime);
        assertEquals(TokenManager.getToken(app), config.sign);
        assertEquals(ChannelPrefs.getStag(), config.localeCode);
        assertTrue(config.deepLinkEnabled && config.autoReport);
        assertTrue(app.getSharedPreferences("stateStorage", 0).contains("firstCalledTime"));
        assertEquals("prod", ReportSdk.environment);

        // The restart must replace the first start's period alarm rather than add a second one, so
        // finding two matches fails.
        ScheduledAlarm period = null;
        for (ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (ActionConstants.periodAction.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                assertNull("one period alarm after two starts", period);
                period = alarm;
            }
        }
        assertEquals(AlarmManager.RTC_WAKEUP, period.type);
        // The alarm is an RTC_WAKEUP set 10 s after the restart, checked against the window around
        // it, and it repeats every 12 hours.
        assertTrue(period.triggerAtTime >= before + 10000 && period.triggerAtTime <= after + 10000);
        assertEquals(12 * AlarmManager.INTERVAL_HOUR, period.interval);
    }

    @Test
    public void referrerFetchStoresDeepLinkAndReportsInstallOnce() {
        // The backdated first start ends the referrer wait. After one second the fetch has stored
        // an empty deep link, one retry and a positive time, and one install was sent.
        firstStartLongAgo();
        restart();
        RecordingSender sender = RecordingSender.install();
        idle(1);
        assertEquals("", DeepLinkPrefs.getDeepLink(app));
        assertEquals(1, DeepLinkPrefs.getDeepLinkRetry(app));
        assertTrue(DeepLinkPrefs.getDeepLinkTime(app) > 0);
        assertEquals(1, installs(sender));

        // Zeroing the fetch time makes the next start fetch again, but the install is not sent a
        // second time.
        DeepLinkPrefs.setDeepLinkTime(app, 0);
        restart();
        sender = RecordingSender.install();
        idle(1);
        assertTrue("fetched again", DeepLinkPrefs.getDeepLinkTime(app) > 0);
        assertEquals(0, installs(sender));
    }

    @Test
    public void trackingOffStoresEmptyDeepLinkAndReportsAtOnce() {
        // With stag "d1" the analytics SDK stays uninitialized, and onCreate itself stores an
        // empty deep link with retry 3 and reports the install before any idling. The retry count
        // staying at 3 shows that no fetch ran afterwards.
        ChannelPrefs.setStag("d1");
        FacebookSdk.initialized = false;
        firstStartLongAgo();
        restart();
        assertFalse(FacebookSdk.initialized);
        assertEquals("", DeepLinkPrefs.getDeepLink(app));
        assertEquals(3, DeepLinkPrefs.getDeepLinkRetry(app));
        assertTrue(installReported());
        idle(1);
        assertEquals("no fetch", 3, DeepLinkPrefs.getDeepLinkRetry(app));
    }

    @Test
    public void noFetchWithoutNetworkOrAfterThreeTries() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Starting with no network, then restoring it and sending the connectivity broadcast,
        // still fetches nothing: the deep link stays null, the retry count stays 0 and no install
        // is reported.
        shadowOf(cm).setActiveNetworkInfo(null);
        firstStartLongAgo();
        restart();
        shadowOf(cm).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(1);
        assertNull(DeepLinkPrefs.getDeepLink(app));
        assertEquals(0, DeepLinkPrefs.getDeepLinkRetry(app));
        assertFalse(installReported());

        // A plain restart with the network up does fetch, which raises the retry count to 1.
        restart();
        idle(1);
        assertEquals("tried again", 1, DeepLinkPrefs.getDeepLinkRetry(app));

        // With the retry count at 3 and the time zeroed, a restart leaves both untouched, so three
        // tries is the limit.
        DeepLinkPrefs.setDeepLinkRetry(app, 3);
        DeepLinkPrefs.setDeepLinkTime(app, 0);
        restart();
        idle(1);
        assertEquals(3, DeepLinkPrefs.getDeepLinkRetry(app));
        assertEquals(0, DeepLinkPrefs.getDeepLinkTime(app));
    }
}
