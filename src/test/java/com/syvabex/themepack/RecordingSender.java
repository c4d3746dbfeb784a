package com.syvabex.themepack;

import com.alvarex.iplclient.core.ReportConfig;
import com.alvarex.iplclient.core.ReportManager;
import com.alvarex.iplclient.install.InstallInfo;
import com.alvarex.iplclient.install.InstallReferrer;
import com.alvarex.iplclient.report.ActiveLevel;
import com.alvarex.iplclient.report.EventSender;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * An EventSender that keeps what the IPL client hands it, for tests to read. ReportManager.initialize
 * takes any EventSender; install() hands this one in with the running app's own config.
 */
public class RecordingSender implements EventSender {
    public final List<JSONObject> sent = new ArrayList<>();
    public final List<String> deepLinkEvents = new ArrayList<>();
    public final List<ActiveLevel> active = new ArrayList<>();
    public final List<InstallInfo> installInfos = new ArrayList<>();
    public final List<InstallReferrer> referrers = new ArrayList<>();
    public final List<String> signs = new ArrayList<>();
    public int alive;

    /** The config ReportManager keeps, as MyApplication gave it. */
    public static ReportConfig appConfig() {
        return ReflectionHelpers.getField(ReflectionHelpers.getStaticField(ReportManager.class, "instance"), "config");
    }

    /** Re-initializes ReportManager with the config MyApplication gave it and a new recorder. */
    public static RecordingSender install() {
        RecordingSender sender = new RecordingSender();
        ReportManager.initialize(appConfig(), sender);
        return sender;
    }

    @Override public synchronized void reportAlive() { alive++; }
    @Override public synchronized void reportActive(ActiveLevel level) { active.add(level); }
    @Override public synchronized void reportInstallInfo(InstallInfo info) { installInfos.add(info); }
    @Override public synchronized void reportInstallReferrer(InstallReferrer referrer) { referrers.add(referrer); }
    @Override public synchronized void reportSign(String sign) { signs.add(sign); }
    @Override public synchronized void reportDeepLink(String event) { deepLinkEvents.add(event); }
    @Override public synchronized void send(JSONObject event) { sent.add(event); }
}
