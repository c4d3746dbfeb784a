package com.alvarex.iplclient.core;

/**
 * Posted with the remaining wait by runWhenReferrerReady; when it runs, the referrer is checked
 * again (and force-filled if the wait is over).
 */
final class ReferrerDelayedTask implements Runnable {
	final ReportManager manager;
	final Runnable runnable;

	ReferrerDelayedTask(ReportManager manager, Runnable runnable) {
		this.manager = manager;
		this.runnable = runnable;
	}

	@Override
	public void run() {
		manager.runWhenReferrerReady(runnable);
	}
}
