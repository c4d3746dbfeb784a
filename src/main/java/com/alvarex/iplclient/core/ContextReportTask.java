/*
 * Posted to the worker thread to run the manager's context report.
 */
package com.alvarex.iplclient.core;

final class ContextReportTask implements Runnable {
	@Override
	public void run() {
		ReportManager.instance.reportContext();
	}
}
