/*
 * Turns an InstallInfo result into a Boolean organic flag computed by isEmptyReferrer. It passes
 * that Boolean, not the InstallInfo, to the wrapped callback.
 */
package com.alvarex.iplclient.core;

import com.alvarex.iplclient.install.InstallInfo;

final class ReferrerFilterCallback implements ResultCallback {
	final ResultCallback callback;
	
	ReferrerFilterCallback(ResultCallback callback){
		this.callback = callback;
	}

	@Override
	public void onResult(Object value) {
		handleReferrer((InstallInfo) value);
	}
	
	public void handleReferrer(InstallInfo value){
		boolean organic = ReportManager.instance.isEmptyReferrer(value);
		callback.onResult(organic);
	}

}
