/*
 * Checks the client's real sending path, where reports reach the bundled report SDK as encrypted
 * payloads, together with the AES helper and the client's repeating alarm. Tests read the
 * singleton and the SDK's delivered list by reflection. They backdate last_st_rep_time in
 * IPLPrefStorage to make the sign and alive reports due.
 */
package com.alvarex.iplclient.report;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.HandlerThread;
import android.util.Base64;

import com.alvarex.iplclient.core.ReportManager;
import com.baidu.mobula.reportsdk.e;
import com.syvabex.themepack.RecordingSender;

import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.util.ReflectionHelpers;

/** The app's own sending path and the client's alarm. */
@RunWith(RobolectricTestRunner.class)
public class ReportSenderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences store = app.getSharedPreferences("IPLPrefStorage", 0);

    /**
     * Backdates the last sign and alive time by 7300 s, a little over two hours. The tests rely on
     * this to make both reports due at the next trigger.
     */
    private void signAndAliveDue() {
        store.edit().putLong("last_st_rep_time", System.currentTimeMillis() - 7300000L).commit();
    }

    @Test
    public void reportsReachTheReportSdkEncrypted() throws Exception {
        Object manager = ReflectionHelpers.getStaticField(ReportManager.class, "instance");
        // Drains the worker so that the three reports from the app's own start have been delivered
        // before counting.
        shadowOf(ReflectionHelpers.<HandlerThread>getField(manager, "workerThread").getLooper()).idle();
        List<String[]> delivered = e.b(app).b;
        int started = delivered.size();
        assertEquals(3, started); // the app's start: sign, alive, context
        // LEVEL_1 alone adds two deliveries, and LEVEL_6 plus a raw sendReport add two together.
        // Once sign and alive are due, LEVEL_1 adds four, two more than before.
        ReportManager.reportEvent(ActiveLevel.LEVEL_1);
        assertEquals(started + 2, delivered.size());
        ReportManager.reportEvent(ActiveLevel.LEVEL_6);
        ReportManager.sendReport(new JSONObject().put("context", "x"));
        assertEquals(started + 4, delivered.size());
        signAndAliveDue();
        ReportManager.reportEvent(ActiveLevel.LEVEL_1);
        assertEquals(started + 8, delivered.size());

        // Every delivery carries the tag ipl_ua and the same field a of 64 lowercase hex digits.
        // Its b decodes to 128 bytes, and its c decodes to whole 16-byte blocks, as padded AES
        // output always is.
        String a = new JSONObject(delivered.get(0)[1]).getString("a");
        assertTrue(a.matches("[0-9a-f]{64}"));
        for (String[] report : delivered) {
            assertEquals("ipl_ua", report[0]);
            JSONObject payload = new JSONObject(report[1]);
            assertEquals(a, payload.getString("a"));
            assertEquals(128, Base64.decode(payload.getString("b"), 0).length);
            assertEquals(0, Base64.decode(payload.getString("c"), 0).length % 16);
        }
    }

    @Test
    public void encryptAesDecryptsBackWithItsKey() throws Exception {
        // The key is Base64 with a trailing newline and is decoded with default flags on both
        // sides, so decrypting the helper's output with it must return the exact text.
        String key = "MDEyMzQ1Njc4OWFiY2RlZg==\n";
        String text = "{\"ipl_sign\":\"s\",\"v\":\"2.3.2.3\"}";
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.decode(key, 0), "AES"));
        byte[] plain = cipher.doFinal(Base64.decode(ReportSender.encryptAes(text, key), 0));
        assertEquals(text, new String(plain, "UTF-8"));
    }

    /**
     * Finds the client's alarm by the action of the saved intent in its PendingIntent, and returns
     * null when none is set.
     */
    private ScheduledAlarm iplAlarm() {
        for (ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if ("com.alvarex.iplclient.lib.ACTION_ALARM_RECEIVER".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void alarmReportsWhenDueAndRearmsIn12Hours() throws Exception {
        RecordingSender recorder = RecordingSender.install();
        // The start arms the alarm about 67 s ahead, within a 10 s tolerance.
        assertEquals(System.currentTimeMillis() + 67000, iplAlarm().triggerAtTime, 10000); // armed by the start
        Intent fired = shadowOf(iplAlarm().operation).getSavedIntent();
        // the system instantiates the receiver class named in the manifest
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(fired.getComponent().getClassName())
                .getDeclaredConstructor().newInstance();
        // Firing while nothing is due sends no alive but rearms the alarm 12 hours (43200000 ms)
        // ahead. After backdating, the next firing sends one alive and one sign.
        receiver.onReceive(app, fired);
        assertEquals(0, recorder.alive);
        assertEquals(System.currentTimeMillis() + 43200000L, iplAlarm().triggerAtTime, 10000);

        signAndAliveDue();
        receiver.onReceive(app, fired);
        assertEquals(1, recorder.alive);
        assertEquals(1, recorder.signs.size());
    }
}
