/*
 * Last step of the install fetch chain begun in ReportManager.start: it logs an event and queues
 * the received InstallInfo for reporting on the worker thread.
 */
package com.alvarex.iplclient.core;

import com.alvarex.iplclient.install.InstallInfo;

final class InstallInfoCallback implements ResultCallback {
    @Override
    public void onResult(Object value) {
        handleInstallInfo((InstallInfo) value);
    }

    public void handleInstallInfo(final InstallInfo referrerInfo) {
        ReportManager.instance.reportSink.reportDeepLink("install_info_generated"); // 激发install info生成
        ReportManager.instance.scheduleInstallReport(referrerInfo);
    }
}
