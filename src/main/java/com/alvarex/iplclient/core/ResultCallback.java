package com.alvarex.iplclient.core;

/**
 * 回调结构体
 */
public interface ResultCallback {
	/**
	 * 回调结构体
	 * @param result  结构体
	 */
	public void onResult(Object result);
}
