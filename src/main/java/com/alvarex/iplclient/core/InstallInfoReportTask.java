/*
 * Runs on the worker thread to send one install report. It checks again that the report is still
 * due, attaches the advertising id, sends the info and marks it reported.
 */
package com.alvarex.iplclient.core;

import com.alvarex.iplclient.device.AdvertisingIdHelper;
import com.alvarex.iplclient.install.InstallInfo;

/***
 * 安装上报的时候加上gaid信息
 */
class InstallInfoReportTask implements Runnable {
    InstallInfoReportTask(ReportManager manager, InstallInfo referrerInfo) {
        this.manager = manager;
        this.referrerInfo = referrerInfo;
    }

    final ReportManager manager;
    final InstallInfo referrerInfo;

    @Override
    public void run() {
        /**
         * 进行上报的时候还需要看状态
         */
        if (manager.shouldReportInstall()) {
            referrerInfo.setGaid(AdvertisingIdHelper
                    .getAdvertisingId(manager.context));
            manager.reportSink.reportInstallInfo(referrerInfo);
            // Marking after the send makes later shouldReportInstall calls return false, so
            // start() schedules no second report.
            manager.markInstallReported();
        }
    }
}
