/*
 * Runs once a deep link step is done, then waits until an install referrer exists before fetching
 * install info.
 */
package com.alvarex.iplclient.core;

final class ReferrerTask implements Runnable {
	final ResultCallback callback;

	ReferrerTask(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		ReportManager.instance.runWhenReferrerReady(new ReferrerFetchTask(
				this));
	}
}
