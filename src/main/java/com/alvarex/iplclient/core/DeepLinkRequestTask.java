/*
 * Logs a request event tagged with the current retry count, then asks the manager's fetcher for
 * the deferred link, passing a DeepLinkCallback that leads back to this task.
 */
package com.alvarex.iplclient.core;

class DeepLinkRequestTask implements Runnable {

    DeepLinkRequestTask(ReportManager manager) {
        this.manager = manager;
    }

    final ReportManager manager;

    @Override
    public void run() {
        ReportManager.instance.reportSink.reportDeepLink("dp_request_"
                + manager.referrerStore.getDeepLinkRetryCount());
        manager.deepLinkFetcher.fetch(manager.context,
                ReportManager.getFacebookAppId(), new DeepLinkCallback(this));
    }
}
