/*
 * Holds the settings that ReportManager.initialize needs. validate checks the required ones, and
 * copy gives the manager its own object, so later edits to the caller's instance don't reach it.
 */
package com.alvarex.iplclient.core;

import android.content.Context;

/**
 * 每次进行构造的时候,需要设置一下如下参数
 * 
 * 
 */
public final class ReportConfig {

	/** Application context. */
	public Context context;

	/** 是否采纳facebook深度链接. */
	public boolean deepLinkEnabled;

	/** 是否开启调试日志 */
	public boolean debugEnabled;

	/**
	 * 开始激活的时间. <br/>
	 * 应用的激活时间,必须传入
	 */
	public long firstActiveTime = -1;

	/**
	 * Required; validate rejects null or empty with "Illegal lc".
	 */
	public String localeCode;

	public String sign;

	/**
	 * env: 当前的环境信息
	 */
	public String env;

	/**
	 * 是否自动上报 设备信息上报
	 */
	public boolean autoReport;

	public ReportConfig(Context cxt){
		// Only the application context is kept, so an activity passed in isn't held.
		this.context = cxt.getApplicationContext();
	}

	public boolean validate() {

		// Checks stop at the first failure and throw. The three boolean flags are never checked,
		// and the default firstActiveTime of -1 always fails.
		if (context == null) {
			throw new IllegalArgumentException("Context is null");
		} else if (firstActiveTime <= 0) {
			throw new IllegalArgumentException("First active time <= 0");
		} else if (sign == null || sign.length() <= 0) {
			throw new IllegalArgumentException("Illegal sign");
		} else if (env == null || env.length() <= 0 ) {
			throw new IllegalArgumentException("Illegal env");
		} else if (localeCode == null || localeCode.length() <= 0 ) {
			throw new IllegalArgumentException("Illegal lc");
		} else {
			return true;
		}
	}
	
	public ReportConfig copy() {
		ReportConfig copy=new ReportConfig(context);
		copy.deepLinkEnabled=this.deepLinkEnabled;
		copy.debugEnabled=this.debugEnabled;
		copy.firstActiveTime=this.firstActiveTime;
		copy.sign=this.sign;
		copy.env=this.env;
		copy.localeCode=this.localeCode;
		copy.autoReport=this.autoReport;
		return copy;
	}
}
