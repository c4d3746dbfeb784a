/*
 * Singleton entry point that wires a report sink, preference storage, a main-thread handler and a
 * worker thread, then drives install attribution. start() logs lifecycle events, arms the
 * repeating alarm and may begin a chain in which runnables wait first for a deferred deep link,
 * then for an install referrer (forced after 67 seconds). Only after both does install info get
 * read and reported on the worker thread. Most entry points throw IllegalStateException until
 * initialize has accepted a config. Persistent flags live in the "stateStorage" preferences and in
 * PrefStorage.
 */
package com.alvarex.iplclient.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.facebook.r;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.alvarex.iplclient.device.Config;
import com.alvarex.iplclient.device.DeviceInfoHelper;
import com.alvarex.iplclient.device.DeviceUtils;
import com.alvarex.iplclient.device.FacebookBridge;
import com.alvarex.iplclient.install.InstallInfo;
import com.alvarex.iplclient.install.InstallReferrer;
import com.alvarex.iplclient.install.PrefStorage;
import com.alvarex.iplclient.report.ActiveLevel;
import com.alvarex.iplclient.report.EventSender;
import com.alvarex.iplclient.report.ReportSender;

/**
 * 
 *         直接调用的类 数据上报可以直接从这里开始看 <br/>
 * 
 */
public class ReportManager {

	/**
	 * Config.loggingEnabled as the class loads; init sets both from its config.
	 */
	private static boolean debugEnabled = Config.loggingEnabled;

	/**
	 * The helper tasks in this package reach the manager through this field.
	 */
	static ReportManager instance;

	/**
	 * Becomes true only when initialize accepts a config; checkInitialized tests it.
	 */
	private boolean initialized = false;

	Context context;

	PrefStorage referrerStore;
	Handler mainHandler;
	private HandlerThread workerThread;
	private Handler workerHandler;

	/**
	 * Every report goes through this sink; init supplies a ReportSender, while initialize accepts
	 * any EventSender.
	 */
	EventSender reportSink;
	DeepLinkFetcher deepLinkFetcher;

	/**
	 * Runnables waiting on the deep link step; flushPendingRunnables posts them to the main thread
	 * and empties the list.
	 */
	private List<Runnable> pendingRunnables = new LinkedList<>();
	/**
	 * Set by the first queued runnable and never cleared, so queueRunnable starts the request at
	 * most once; retries come from DeepLinkCallback calling fetchDeepLink.
	 */
	private boolean deepLinkRequested = false;
	private SharedPreferences prefs;

	/**
	 * Its firstActiveTime drives both the one-day context window and the 67-second referrer
	 * window.
	 */
	public ReportConfig config;

	/**
	 * 防止new
	 */
	private ReportManager() {
		initialized = false;
	}

	/**
	 * Creates the singleton lazily; the second check under the class lock stops two threads from
	 * each creating one.
	 */
	private static ReportManager getInstance() {
		if (instance == null) {
			synchronized (ReportManager.class) {
				if (instance == null) {
					instance = new ReportManager();
				}
			}
		}
		return instance;
	}

	/**
	 * @param config
	 *            应用内初始化的时候需要调用这个方法进行初始化<br/>
	 *            
	 */
	public static void init(ReportConfig config) {
		// Copies the flags into Config statics read elsewhere, then builds the default
		// ReportSender and delegates to initialize.
		Config.loggingEnabled = config.debugEnabled;
		debugEnabled = config.debugEnabled;
		Config.environment = config.env;
		Config.forwardingEnabled = config.deepLinkEnabled;
		ReportSender sender = new ReportSender(config.context, config);
		initialize(config, sender);
	}
	public static void initialize(ReportConfig config, EventSender sink) {

		// validate either throws or returns true, so only a null config reaches the log branch; an
		// invalid one passes IllegalArgumentException to the caller.
		if (config == null || !config.validate()) {
			if (Config.loggingEnabled) {
				android.util.Log.d("IPLLib", "Illegal Argument");
			}
		} else {
			// If this field lookup fails, initialization aborts with IllegalStateException before
			// any manager state is set.
			try {
				com.baidu.mobula.reportsdk.e.class.getField("b");
			} catch (NoSuchFieldException e) {
				throw new IllegalStateException("Mobula report sdk does not support.");
			}
			
			getInstance().initialized = true;
			instance.config = config.copy();

			instance.context = config.context;
			instance.reportSink = sink;
			instance.referrerStore = PrefStorage.getInstance(config.context);
			instance.prefs = config.context
					.getSharedPreferences("stateStorage",
							Context.MODE_PRIVATE);
			instance.mainHandler = new Handler(Looper.getMainLooper());

			// Context and install reports run one after another on this thread's looper.
			instance.workerThread = new HandlerThread("IPL_WORKER",
					Process.THREAD_PRIORITY_FOREGROUND);
			instance.workerThread.start();
			instance.workerHandler = new Handler(instance.workerThread
					.getLooper());

			instance.deepLinkFetcher = new FacebookBridge();
		}

	}

	
	/***
	 * 基础上报函数，自己向上层汇报的都是用这个函数在上报 <br/>
	 * 
	 * @param eventEntry
	 */
	public static void sendReport(JSONObject eventEntry) {
		checkInitialized();
		instance.reportSink.send(eventEntry);
	}

	/**
	 * 上报客户端信息
	 */
	private static void postContextReport() {
		checkInitialized();
		// Posted so device info collection and sending happen off the calling thread.
		instance.workerHandler.post(new ContextReportTask());
	}

	/***
	 * 上报客户端client信息
	 */
	final void reportContext() {
		// Skips when a day has passed since activation or two reports already went out today; the
		// log line evaluates both checks again.
		if (isReportOverdue() || wasReportedToday()) {
			if (debugEnabled) {
				Log.i("IPLLib", "not report for too long:" + isReportOverdue() + " ,too much" + wasReportedToday());
			}

		} else {
			JSONObject contextInfo = buildContextInfo();
			JSONObject eventEntry = new JSONObject();
			try {
				eventEntry.put("context", contextInfo);
				sendReport(eventEntry);
				// 上报结束，记录
				referrerStore.recordContentReportTime(System.currentTimeMillis());
			} catch (JSONException e) {
				if (Config.loggingEnabled) {
					android.util.Log.e("IPLLib",
							"error while report context info", e);
				}
			}
		}
	}

	/**
	 * 今天上报过n次
	 */
	private boolean wasReportedToday() {
		// True only when the first two stored timestamps both fall on today's date; a null or
		// shorter array counts as not reported.
		final long[] recordTime = referrerStore.getContentReportTimes();
		if (recordTime == null || recordTime.length < 2) {
			return false;
		}
		return DateUtils.isToday(recordTime[0])
				&& DateUtils.isToday(recordTime[1]);
	}

	/**
	 * 第一次初始化的时间超过了最大时间
	 */
	private boolean isReportOverdue() {
		// Once a day has passed since firstActiveTime, context reports stop for good.
		return System.currentTimeMillis() - config.firstActiveTime >= DateUtils.DAY_IN_MILLIS;
	}

	/**
	 * On JSONException the keys already added are kept and the partial object is returned.
	 */
	private JSONObject buildContextInfo() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("trigger_by", "user_action");
			obj.put("battery_level",
					DeviceInfoHelper.getBatteryLevel(context));
			obj.put("battery_temperature",
					DeviceInfoHelper.getBatteryTemperature(context));

			obj.put("fs_space",
					DeviceInfoHelper.getExternalStorageTotal(context));
			obj.put("fs_space_free",
					DeviceInfoHelper.getExternalStorageAvailable(context));

			obj.put("duration",
					DeviceInfoHelper.getUptimeSeconds(context));
			obj.put("idle",
					DeviceInfoHelper.getCpuIdlePercent(context));

			obj.put("memory", DeviceInfoHelper.getTotalMemory(context));
			obj.put("memory_free",
					DeviceInfoHelper.getAvailableMemory(context));

			obj.put("sim_stat", DeviceInfoHelper.getSimState(context)
					.name());
			obj.put("net_type",
					DeviceInfoHelper.getNetworkType(context).getValue());
			obj.put("plug_state",
					DeviceInfoHelper.getPowerSource(context).getValue());
		} catch (JSONException e) {
			android.util.Log.e("IPLLib", "json exception", e);
		}
		return obj;
	}

	/**
	 * 上报确认安装来源 <br/>
	 * 
	 * @param referrer
	 *            确认安装来源
	 */
	public static void reportReferrerConfirm(InstallReferrer referrer) {
		checkInitialized();
		instance.reportSink.reportDeepLink("referrer_confirm");
		instance.reportSink.reportInstallReferrer(referrer);
	}

	/**
	 * 这个函数是发送请求，然后等facebook得到deep link，获取referrer信息的。 所以发请求和获得结果分成了2个异步的步骤
	 * 
	 * @param callback
	 *            回调安装信息
	 */
	public static void fetchReferrer(final ResultCallback callback) {
		checkInitialized();
		// The ReferrerTask runs only after the deep link step.
		instance.runAfterDeepLink(new ReferrerTask(callback));
	}
	
	
	/***
	 * 获取referrer
	 * @param callback 回调
	 */
	public static void getReferrer(final ResultCallback callback) {
		checkInitialized();
		//存储了referrer
		if (instance.referrerStore.hasInstallReferrer()) {
			//非空且不是自然安装，才算真正获取referrer信息
			String referrer = getReferrerData().getReferrer();
			// A stored non-organic referrer gives an immediate result through ReferrerResultTask,
			// yet the fetch below still runs. The callback can therefore be invoked twice, the
			// second time with a Boolean organic flag.
			if (!TextUtils.isEmpty(referrer) &&
					!referrer.contains("utm_medium=organic")) {
				instance.mainHandler.post(new ReferrerResultTask(callback));
			}
		}
		fetchReferrer(new ReferrerFilterCallback(callback));
		
	}
	
	/***
	 * 是自然安装
	 */
	public static boolean isOrganic() {
		checkInitialized();
		// Reads what is stored now, without waiting for the deep link or referrer flow.
		InstallInfo info = instance.referrerStore.getInstallInfo(instance.config);
		return instance.isEmptyReferrer(info);
		
	}

	/**
	 * Works only when the sink is a ReportSender; any other sink makes the cast throw, and the
	 * exception is caught and logged.
	 */
	private static void ensureDefaultSender() {
		try {
			checkInitialized();
			ReportSender rs = (ReportSender) instance.reportSink;
			rs.confirmOrganic();
		} catch (Exception e) { // 不是默认sender
			if (Config.loggingEnabled) {
				android.util.Log.e("IPLLib", "Not default sender", e);
			}
		}
	}

	/**
	 * 启动上报流程
	 */
	public static void start() {
		checkInitialized();
		if (Config.forwardingEnabled) {
			r.a(instance.context);
		}

		if (Config.loggingEnabled) {
			android.util.Log.i("IPLLib", "is first time " + instance.isFirstCall());
		}
		// First call means the firstCalledTime preference is absent; it is read before being
		// written below.
		if (instance.isFirstCall()) {
			instance.markFirstCalledTime();

			String event = "first_not_need_report";
			// Labels combine first or later call with whether an install report is due; for
			// example, a later launch with a report pending logs nf_need_report.
			if (instance.shouldReportInstall()) {
				event = "first_need_report";
			}
			instance.reportSink.reportDeepLink(event);

			if (!DeviceUtils.isNewUser(instance.context)) {
				instance.reportSink.reportDeepLink("not_new_user"); // 不是新用户
			} else {
				instance.reportSink.reportDeepLink("new_user"); // 新用户
			}
		} else {
			String event = "nf_no_need_report";
			if (instance.shouldReportInstall()) {
				event = "nf_need_report";
			}
			instance.reportSink.reportDeepLink(event);
		}

		//注册定时器
		instance.scheduleAlarm();

		// Runs the two-hour check right away on start, in addition to the alarm's checks.
		ReportManager.reportInstallInfoIfDue();

		if (instance.shouldReportInstall()) {
			if (Config.loggingEnabled) {
				android.util.Log.i("IPLLib", "start to fetch ");
			}

			// Marked started before fetching, so the report stays due even if the device stops
			// counting as a new user.
			instance.markInstallReportStarted();
			fetchReferrer(new InstallInfoCallback());
		} else {
			if (Config.loggingEnabled) {
				android.util.Log.i("IPLLib", "no need to fetch ");
			}
		}


		if (instance.config.autoReport) {
			postContextReport();
		}
	}
	
	

	/**
	 * 如果InstallReferrer中referrer为空，则是自然安装
	 * @return  InstallReferrer
	 */
	public static InstallReferrer getReferrerData() {
		checkInitialized();
		return instance.referrerStore.getInstallReferrer();
	}

	/**
	 * @param event 事件
	 */
	public static void reportEvent(ActiveLevel event) {
		checkInitialized();
		instance.reportSink.reportActive(event);
	}

	/**
	 * 距上次上报超过两小时的时候上报
	 */
	public static void reportInstallInfoIfDue() {
		// Needs init to have run, since instance is used without checkInitialized. 7200000 ms is
		// two hours: a last report 90 minutes ago gives 5,400,000 and is skipped.
		final long lastReportTime = PrefStorage
				.getInstance(instance.context).getLastStReportTime();
		if (System.currentTimeMillis() - lastReportTime > 7200000L) {
			instance.reportSink.reportSign(getSign());
			instance.reportSink.reportAlive();
			ensureDefaultSender();

			// Recording after the sends starts the next two-hour window.
			PrefStorage.getInstance(instance.context).recordStReportTime();
		}
	}

	private static void checkInitialized() {
		// A missing instance and an instance whose config was rejected both count as
		// uninitialized.
		if (instance == null || !instance.initialized) {
			throw new IllegalStateException("init() Not called before call this method");
		}
	}

	/**
	 * 每次都注册一个receiver ，当来网的时候，depplink是不是已经得到了
	 * @param receiver
	 */
	private void registerConnectivityReceiver(NetworkReadyReceiver receiver) {
		// Each call registers the receiver it is given, so every offline request adds one
		// registration.
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		context.registerReceiver(receiver, filter);
	}

	/**
	 * Only queues the task; whether the report is still due is decided when it runs.
	 */
	synchronized void scheduleInstallReport(final InstallInfo referrerInfo) {
		//只有一次安装，需要开始上报流程并标记上报，
		workerHandler.post(new InstallInfoReportTask(this, referrerInfo));
	}


	/**
	 * 是否应该上报install激活 
	 * @return
	 */
	final boolean shouldReportInstall() {
		// New users report until marked reported; others only if a report was started and not
		// finished. A report begun while the user was new therefore survives isNewUser turning
		// false.
		if (DeviceUtils.isNewUser(context)) {
			return !isInstallReported();
		} else {
			return isInstallReportStarted() && !isInstallReported();
		}
	}

	private void markInstallReportStarted() {
		prefs.edit().putBoolean("installInfoReportStarted", true).apply();
	}

	private boolean isInstallReportStarted() {
		return prefs.getBoolean("installInfoReportStarted", false);
	}

	final void markInstallReported() {
		prefs.edit().putBoolean("installInfoReported", true).apply();
	}

	private boolean isInstallReported() {
		return prefs.getBoolean("installInfoReported", false);
	}

	/**
	 * Null counts as organic. Otherwise there must be no deep link and a referrer that is empty or
	 * contains utm_medium=organic; an empty link with referrer "utm_medium=organic" is organic,
	 * while any non-empty deep link is not.
	 */
	boolean isEmptyReferrer(InstallInfo referrer) {
		if (referrer == null) {
			return true;
		} else {
			return TextUtils.isEmpty(referrer.getDeepLink())
					&& (TextUtils.isEmpty(referrer.getReferrer())
					|| referrer.getReferrer().contains("utm_medium=organic"));
		}
	}
	
	private void scheduleAlarm() {
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction("com.alvarex.iplclient.lib.ACTION_ALARM_RECEIVER");

		// 首次初始化的时候，启动定时上报使用这个定时任务启动
		// 为了精准，需要设置成准时闹钟
		int flags = PendingIntent.FLAG_NO_CREATE;
		// FLAG_NO_CREATE returns null when no matching PendingIntent exists, so an alarm is armed
		// here only if none is already pending.
		PendingIntent pendIntent = PendingIntent.getBroadcast(context, 0,
				intent, flags);

		if (pendIntent == null) {
			pendIntent = PendingIntent.getBroadcast(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager mAlarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			try {
				// The first alarm fires 67 seconds after start, and AlarmReceiver then repeats it
				// every half day. setExact can throw SecurityException where exact alarms aren't
				// allowed, and that exception is caught.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					// Version 4.4以后的就必定有这个方法了。
					mAlarmManager.setExact(AlarmManager.RTC_WAKEUP,
							System.currentTimeMillis() + FORCE_REF_WAIT_MILL,
							pendIntent);
				} else {
					mAlarmManager.set(AlarmManager.RTC_WAKEUP,
							System.currentTimeMillis() + FORCE_REF_WAIT_MILL,
							pendIntent);
				}
			} catch (SecurityException e) {
				if (debugEnabled)
					e.printStackTrace();
			}
		}
	}

	/**
	 * 有安装来源时直接执行，否则等待或强制补全安装来源后执行
	 */
	void runWhenReferrerReady(Runnable runnable) {
		// With a referrer stored the runnable runs at once. Otherwise, once 67 seconds have passed
		// since firstActiveTime, a referrer built from null is stored so the flow can go on.
		if (referrerStore.hasInstallReferrer()) {
			mainHandler.post(runnable);
		} else {
			if (System.currentTimeMillis() - config.firstActiveTime > FORCE_REF_WAIT_MILL) {
				instance.reportSink.reportDeepLink("force_referrer_confirm");
				referrerStore.saveInstallReferrer(referrerStore
						.createInstallReferrer(null));
				mainHandler.post(runnable);
			} else {
				instance.reportSink.reportDeepLink("wait_referrer");
				// The delay is the time left in the window: activation 10 s ago gives 67000 -
				// 10000 = 57000 ms.
				mainHandler.postDelayed(new ReferrerDelayedTask(this, runnable),
						config.firstActiveTime + FORCE_REF_WAIT_MILL
								- System.currentTimeMillis());
			}

		}
	}

	/**
	 * 已有deep link时直接执行，否则先排队等待deep link
	 */
	private void runAfterDeepLink(Runnable runnable) {
		// Runs at once if a deep link is stored; otherwise it waits in the queue until
		// fetchDeepLink flushes it.
		if (referrerStore.hasDeepLink()) {
			mainHandler.post(runnable);
		} else {
			queueRunnable(runnable);
		}
	}

	private void queueRunnable(Runnable runnable) {
		pendingRunnables .add(runnable);
		startDeepLinkFlow();
	}

	private synchronized void startDeepLinkFlow() {
		// The lock and flag together let concurrent first callers start only one request.
		if (!deepLinkRequested) {
			deepLinkRequested = true;
			fetchDeepLink();
		}
	}

	final void fetchDeepLink() {
		// Three outcomes: a stored link flushes the queue; a retry count of 1 or more, or
		// forwarding switched off, stores an empty link and flushes; otherwise a request runs once
		// the network is up.
		if (referrerStore.hasDeepLink()) {
			instance.reportSink.reportDeepLink("had_deep_link");
			flushPendingRunnables();
		} else {
			//不能重试了或者没有enable
			if (referrerStore.getDeepLinkRetryCount() >= 1
					|| !Config.forwardingEnabled) {
				// Storing the empty link ends the wait, so queued work goes on without a deep
				// link.
				referrerStore.saveDeepLink("");
				instance.reportSink.reportDeepLink("force_deep_link");
				flushPendingRunnables();
			} else {
				if (Config.forwardingEnabled) {
					runWhenNetworkReady(new DeepLinkRequestTask(this));
				}
			}
		}
	}

	final void flushPendingRunnables() {
		// Runnables go to the main thread in queue order, and the list is cleared after all are
		// posted.
		for (Runnable runnable : pendingRunnables) {
			mainHandler.post(runnable);
		}
		pendingRunnables.clear();
	}

	/**
	 * 有网时直接执行，没有网时注册receiver，在网络环境满足的时候再请求deeplink
	 */
	private void runWhenNetworkReady(Runnable runnable) {
		// When offline, the request waits in a NetworkReadyReceiver for a connectivity change
		// broadcast.
		if (isNetworkConnected()) {
			mainHandler.post(runnable);
		} else {
			registerConnectivityReceiver(new NetworkReadyReceiver(this, runnable));
		}
	}

	final boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo info = cm.getActiveNetworkInfo();
			// Needs an active network that is both connected and in the CONNECTED state; a missing
			// ConnectivityManager or network counts as offline.
			if (info != null && info.isConnected()
					&& info.getState() == NetworkInfo.State.CONNECTED) {
				return true;
			}
		}
		return false;
	}

	private void markFirstCalledTime() {
		prefs.edit()
				.putLong("firstCalledTime",
						System.currentTimeMillis()).apply();
	}

	private boolean isFirstCall() {
		return !prefs.contains("firstCalledTime");
	}


	private static String getSign() {
		return instance.config.sign;
	}

	/**
	 * Reads the app id from the manifest meta-data key com.facebook.sdk.ApplicationId; an empty
	 * value or an unknown package throws IllegalStateException.
	 */
	static String getFacebookAppId() {
		checkInitialized();
		try {
			String appId = instance.context
					.getPackageManager()
					.getApplicationInfo(
							instance.context
									.getApplicationContext()
									.getPackageName(),
							PackageManager.GET_META_DATA).metaData
					.getString("com.facebook.sdk.ApplicationId");
			if (appId != null && appId.length() > 0) {
				if (debugEnabled)
					android.util.Log.d("IPLLib", "facebook id: " + appId);
				return appId;
			} else {
				throw new IllegalStateException(
						"Facebook app id is not set");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			throw new IllegalStateException("Facebook app id is not set");
		}

	}
	
	//此变量为延时补全的延时时间
	private static final long FORCE_REF_WAIT_MILL = 67000;

}
