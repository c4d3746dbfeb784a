/*
 * Reads the stored InstallInfo for the manager's config and passes it to the callback of the
 * ReferrerTask that created this task.
 */
package com.alvarex.iplclient.core;

import com.alvarex.iplclient.install.InstallInfo;

class ReferrerFetchTask implements Runnable {
    final ReferrerTask parent;
    ReferrerFetchTask(ReferrerTask parent) {this.parent = parent;}

    @Override
    public void run() {
        InstallInfo result = ReportManager.instance.referrerStore.getInstallInfo(ReportManager.instance.config);
        parent.callback.onResult(result);
    }
}
