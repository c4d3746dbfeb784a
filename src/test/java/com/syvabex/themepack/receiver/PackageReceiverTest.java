/*
 * Tests that a PACKAGE_ADDED for com.syvabex.lockscreen arriving after
 * ChannelPrefs.markInstallButtonClick makes the app send two reports through the RecordingSender:
 * a locker_install_page event and a promotion install event carrying this app's package name.
 * packageAdded delivers the broadcast to each matching manifest receiver, then idles the main
 * looper; ownReports drops the context report. Replacing installs, other package names and a click
 * older than an hour send nothing.
 */
package com.syvabex.themepack.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.syvabex.themepack.RecordingSender;
import com.syvabex.themepack.base.ChannelPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String pkg = app.getPackageName();

    @Test
    public void lockerInstalledWithinAnHourOfTheClickIsReported() {
        RecordingSender sender = RecordingSender.install();
        // The click time is kept as install_button_click_time in the channel_prefs preferences,
        // the same key the second test moves back.
        ChannelPrefs.markInstallButtonClick();
        packageAdded("com.syvabex.lockscreen", false);
        assertEquals(List.of(
                "{\"locker_install_page\":{\"locker_install_page_install\":1,\"locker_install_page_pkg\":\"" + pkg + "\"}}",
                "{\"promotion\":{\"action\":\"install\",\"pkg\":\"" + pkg + "\",\"id\":139008,\"tag\":\"ios8\"}}"),
                ownReports(sender));
    }

    @Test
    public void replacingInstallOtherPackageOrOldClickSendNothing() {
        RecordingSender sender = RecordingSender.install();
        ChannelPrefs.markInstallButtonClick();
        packageAdded("com.syvabex.lockscreen", true);
        packageAdded("com.example.other", false);
        app.getSharedPreferences("channel_prefs", 0).edit()
                .putLong("install_button_click_time", System.currentTimeMillis() - 3601000L).apply();
        packageAdded("com.syvabex.lockscreen", false);
        assertTrue(ownReports(sender).isEmpty());
    }

    /** Leaves out the IPL client's context report, which its worker sends at any time. */
    private static List<String> ownReports(RecordingSender sender) {
        List<String> result = new ArrayList<>();
        for (JSONObject sent : sender.sent) {
            // The context report is told apart by its top-level "context" key.
            if (!sent.has("context")) {
                result.add(sent.toString());
            }
        }
        return result;
    }

    /**
     * Delivers PACKAGE_ADDED to each receiver whose manifest filter takes it, as the system does
     * (Robolectric registers manifest receivers by action only, so a broadcast with data would
     * reach none of them).
     */
    private void packageAdded(String name, boolean replacing) {
        Intent intent = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + name))
                .putExtra(Intent.EXTRA_REPLACING, replacing);
        // Package-manager resolution matches the whole intent, including the package: data,
        // against each receiver's filter.
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            // Naming the receiver class makes the broadcast explicit, so delivery no longer
            // depends on Robolectric's action-only registration.
            app.sendBroadcast(new Intent(intent).setClassName(app, receiver.activityInfo.name));
        }
        // Idling runs the receivers' onReceive on the main looper before the reports are read.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
