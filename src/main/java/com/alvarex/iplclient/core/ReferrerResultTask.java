package com.alvarex.iplclient.core;

/**
 * Posted by getReferrer when a non-empty, non-organic referrer is already stored: the callback
 * gets Boolean.FALSE (not organic).
 */
final class ReferrerResultTask implements Runnable {
	final ResultCallback callback;

	ReferrerResultTask(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.onResult(Boolean.FALSE);
	}
}
