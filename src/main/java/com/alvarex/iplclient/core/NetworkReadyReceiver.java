package com.alvarex.iplclient.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by runWhenNetworkReady while offline. The first connectivity broadcast that finds the
 * network connected unregisters it and posts the runnable once to the main thread; later
 * broadcasts do nothing.
 */
class NetworkReadyReceiver extends BroadcastReceiver {

	final ReportManager manager;
	final Runnable runnable;
	private boolean handled = false;

	NetworkReadyReceiver(ReportManager manager, Runnable runnable) {
		this.manager = manager;
		this.runnable = runnable;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!handled && manager.isNetworkConnected()) {
			handled = true;
			context.unregisterReceiver(this);
			manager.mainHandler.post(runnable);
		}
	}
}
