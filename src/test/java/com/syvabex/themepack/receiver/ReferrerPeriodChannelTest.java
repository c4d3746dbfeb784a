/*
 * Runs the app's broadcast receivers under Robolectric and checks what each one leaves in shared
 * state. For the install referrer, the test sends the broadcast, drains the main looper, then
 * reads back the forwarded intent, the user token, the stored referrer, the organic flag and the
 * queued "referrer" event. For the period alarm, it fires the scheduled alarm twice and checks
 * that each upload carries only the events recorded since the one before. For the channel code, it
 * checks that the code survives a second onCreate run with a different certificate.
 */
package com.syvabex.themepack.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alvarex.iplclient.core.ReportManager;
import com.alvarex.iplclient.report.ActiveLevel;
import com.appsflyer.AppsFlyerLib;
import com.daldato.DXStatService.stat.TokenManager;
import com.syvabex.themepack.HostApplication;
import com.syvabex.themepack.RecordingSender;
import com.syvabex.themepack.base.ActionConstants;
import com.syvabex.themepack.base.ChannelPrefs;
import com.syvabex.themepack.base.install.EventRecorder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The install-referrer and period broadcasts, and the channel code. */
@RunWith(RobolectricTestRunner.class)
public class ReferrerPeriodChannelTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Going through sendBroadcast reaches every registered receiver for the action, and idle()
     * delivers the broadcast before the caller asserts anything.
     */
    private void referrer(String referrer) {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The default "[]" makes a missing key read the same as an empty queue.
     */
    private String pendingStats() {
        return app.getSharedPreferences("event_recorder", 0).getString("pending_stats", "[]");
    }

    @Test
    public void installReferrerIsForwardedStoredAndRecorded() throws Exception {
        RecordingSender sender = RecordingSender.install();
        String paid = "utm_source=ads&utm_medium=cpc";
        referrer(paid);
        assertEquals(TokenManager.getToken(app), AppsFlyerLib.a().receiverUserId);
        assertEquals(paid, AppsFlyerLib.a().lastIntent.getStringExtra("referrer"));
        assertEquals(paid, ReportManager.getReferrerData().getContent());
        assertEquals(paid, sender.referrers.get(0).getContent());
        assertEquals(paid, ChannelPrefs.getReferrer());
        // A cpc medium is not organic, so the flag stays false.
        assertFalse(ChannelPrefs.isOrganicUser());
        JSONObject recorded = new JSONArray(pendingStats()).getJSONObject(0);
        assertEquals("referrer", recorded.getString("event"));
        assertEquals(paid, recorded.getJSONObject("data").getString("referrer"));
    }

    @Test
    public void organicReferrerMarksOrganicEmptyOrOtherActionStoresNothing() {
        // The flag is forced false first, so the later assertFalse shows that neither an empty
        // referrer nor a foreign action sets it.
        ChannelPrefs.setOrganicUser(false);
        referrer("");
        // This calls the receiver directly with ACTION_VIEW, which checks that a referrer extra is
        // ignored under any other action.
        new InstallReceiver().onReceive(app, new Intent(Intent.ACTION_VIEW).putExtra("referrer", "organic"));
        assertNull(ChannelPrefs.getReferrer());
        assertFalse(ChannelPrefs.isOrganicUser());
        assertEquals("[]", pendingStats());

        String organic = "utm_source=google-play&utm_medium=organic";
        referrer(organic);
        assertEquals(organic, ChannelPrefs.getReferrer());
        assertTrue(ChannelPrefs.isOrganicUser());
    }

    @Test
    public void periodAlarmUploadsWhatIsNewEachTime() throws Exception {
        ScheduledAlarm period = null;
        for (ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // The alarm is matched by the action of the intent saved inside its PendingIntent, and
            // period stays null if none matches.
            if (ActionConstants.periodAction.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                period = alarm;
            }
        }
        RecordingSender sender = RecordingSender.install();
        EventRecorder recorder = EventRecorder.getInstance(app);
        recorder.record("first", new JSONObject());
        // Status 2 must come back in the first upload, as checked further down.
        recorder.setStatus(2);
        // The PendingIntent fires as the alarm would, then the looper is drained so the receiver
        // runs.
        period.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        recorder.record("second", new JSONObject());
        period.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // A direct call with a different action must add no activity report, so sender.active
        // still holds two entries.
        new PeriodReceiver().onReceive(app, new Intent(Intent.ACTION_VIEW));

        assertEquals(2, sender.active.size());
        assertEquals(ActiveLevel.LEVEL_6, sender.active.get(1));
        // Only sends that carry "stats" are counted, leaving out any other payloads the sender
        // recorded.
        JSONArray uploads = new JSONArray();
        for (JSONObject sent : sender.sent) {
            if (sent.has("stats")) uploads.put(sent);
        }
        assertEquals(2, uploads.length());
        JSONArray first = uploads.getJSONObject(0).getJSONArray("stats");
        assertEquals(1, first.length());
        assertEquals("first", first.getJSONObject(0).getString("event"));
        assertEquals(2, uploads.getJSONObject(0).getInt("status"));
        JSONArray second = uploads.getJSONObject(1).getJSONArray("stats");
        assertEquals(1, second.length());
        assertEquals("second", second.getJSONObject(0).getString("event"));
        // After both uploads the queue is empty again.
        assertEquals("[]", pendingStats());
    }

    @Test
    public void channelCodeComesFromCertificateAndIsKept() {
        // the first five base-36 digits of the MD5 of HostApplication.certificate
        String code = "4k8f8";
        assertEquals(code, ChannelPrefs.getStag());
        assertEquals(code, RecordingSender.appConfig().localeCode);
        byte[] own = HostApplication.certificate;
        // The certificate is swapped and then restored in finally, so later tests see the original
        // bytes.
        HostApplication.certificate = "other-cert".getBytes(); // its own code would be 43k95
        try {
            // A second onCreate stands for a restart, and the code stored the first time is
            // expected to win over the new certificate.
            app.onCreate();
            assertEquals(code, RecordingSender.appConfig().localeCode);
        } finally {
            HostApplication.certificate = own;
        }
    }
}
