/*
 * Keeps install-attribution data in a private SharedPreferences file: the install referrer, a deep
 * link with its retry count, a one-time install-info snapshot and report timestamps. The referrer
 * and the deep link are write-once, so later saves are ignored. getInstallInfo builds the snapshot
 * only after both exist, and on later calls reads that stored snapshot back. Writes use
 * editor.apply(), so they are visible in memory at once and reach disk asynchronously.
 */
package com.alvarex.iplclient.install;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alvarex.iplclient.core.ReportConfig;
import com.alvarex.iplclient.device.Config;
import com.alvarex.iplclient.device.DeviceUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class PrefStorage {
  /**
   * Lazily created singleton; it keeps the Context from the first getInstance call, and later
   * contexts are ignored.
   */
  private static PrefStorage instance;
  private SharedPreferences prefs;
  private Context context;

  private PrefStorage(Context context) {
    this.context = context;
    prefs = context.getSharedPreferences("IPLPrefStorage", Context.MODE_PRIVATE);
  }

  /**
   * Double-checked locking: the outer null check skips the lock once the instance exists, and the
   * inner check stops two racing threads from each constructing one.
   */
  public static PrefStorage getInstance(Context context) {
    if (instance == null) {
      synchronized (PrefStorage.class) {
        if (instance == null) {
          instance = new PrefStorage(context);
        }
      }
    }
    return instance;
  }

  /**
   * Returns null until saveInstallReferrer has run; otherwise it rebuilds the referrer from the
   * three stored values.
   */
  public InstallReferrer getInstallReferrer() {
    InstallReferrer installReferrer = null;
    if (hasInstallReferrer()) {
      long receivedTime = prefs.getLong("RECEIVED_TIME", 0);
      long installToNow = prefs.getLong("INSTALL_TO_NOW", 0);
      String content = prefs.getString("REFERRER_CONTENT", null);
      installReferrer = new InstallReferrer(receivedTime, installToNow, content);
    }
    return installReferrer;
  }

  public synchronized boolean hasInstallReferrer() {
    return prefs.getBoolean("INSTALL_REFERRER_EXISTS", false);
  }

  /**
   * Write-once: the first referrer is kept and any later call only logs. The exists flag is
   * written in the same edit as the values, so it is applied together with them.
   */
  public synchronized void saveInstallReferrer(InstallReferrer referrer) {
    if (hasInstallReferrer()) {
      if (Config.loggingEnabled) {
        Log.i("IPLPrefStorage", "data exists!");
      }
    } else {
      if (Config.loggingEnabled) {
        Log.i("IPLPrefStorage",
            "data confirmed!value is " + (referrer.getContent() == null ? "null" : referrer.getContent()));
      }
      SharedPreferences.Editor editor = prefs.edit();
      editor.putBoolean("INSTALL_REFERRER_EXISTS", true);
      editor.putLong("RECEIVED_TIME", referrer.getReceivedTime());
      editor.putLong("INSTALL_TO_NOW", referrer.getInstallToNow());
      editor.putString("REFERRER_CONTENT", referrer.getContent());
      editor.apply();
    }
  }

  /**
   * Builds a referrer stamped with the current time and the time elapsed since first install; it
   * does not store it.
   */
  public InstallReferrer createInstallReferrer(String content) {
    long receivedTime = System.currentTimeMillis();
    PackageManager pm = context.getPackageManager();
    // If the package lookup fails this stays -1, so installToNow becomes receivedTime + 1.
    long firstInstallTime = -1;
    try {
      PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
      firstInstallTime = packageInfo.firstInstallTime;
    } catch (PackageManager.NameNotFoundException e) {
    }
    // Example: first installed at 1,000 and received at 61,000 gives installToNow of 60,000 ms.
    long installToNow = receivedTime - firstInstallTime;
    return new InstallReferrer(receivedTime, installToNow, content);
  }

  public String getDeepLinkContent() {
    return prefs.getString("deeplinkContent", null);
  }

  /**
   * Write-once like the referrer. A null content removes the key, so hasDeepLink stays false and a
   * later call can still save. The confirmation time stored here later becomes the snapshot's
   * deep-link time.
   */
  public synchronized void saveDeepLink(String content) {
    if (!hasDeepLink()) {
      if (Config.loggingEnabled) {
        Log.i("IPLPrefStorage",
            "deeplink confirmed!value is " + (content == null ? "null" : content));
      }
      SharedPreferences.Editor editor = prefs.edit();
      editor.putString("deeplinkContent", content);
      editor.putLong("deeplinkConfirmedTime", System.currentTimeMillis());
      editor.apply();
    }
  }

  /**
   * Read-modify-write of the counter; it is synchronized so two calls in this process do not both
   * read the same value.
   */
  public synchronized void incrementDeepLinkRetry() {
    int currentCount = prefs.getInt("deeplinkRetryCount", 0);
    prefs.edit().putInt("deeplinkRetryCount", currentCount + 1).apply();
  }

  public int getDeepLinkRetryCount() {
    if (Config.loggingEnabled) {
      Log.i("IPLPrefStorage", prefs.getInt("deeplinkRetryCount", 0) + " retried");
    }
    return prefs.getInt("deeplinkRetryCount", 0);
  }

  public boolean hasDeepLink() {
    return getDeepLinkContent() != null;
  }

  /**
   * Returns null until both a deep link and a referrer exist. The first call after that saves a
   * snapshot and recurses once to read it. apply() updates memory immediately, so hasInstallInfo
   * is then true and the recursion stops.
   */
  public InstallInfo getInstallInfo(ReportConfig reportConfig) {
    InstallInfo info;
    if (hasInstallInfo()) {
      info = new InstallInfo();
      info.setInstallTime(prefs.getLong("installTimeMillis", 0));
      info.setInstallToNow(prefs.getLong("firstActiveTimeMillis", 0));
      info.setSign(prefs.getString("sign", null));
      info.setLc(prefs.getString("lc", null));
      info.setReferrer(prefs.getString("REFERRER_CONTENT", null));
      // A missing deep link comes back as an empty string rather than null.
      info.setDeepLink(prefs.getString("deeplinkContent", ""));
      info.setDeepLinkRetry(prefs.getInt("deeplinkRetryCount", 3));
      info.setDeepLinkTime(prefs.getLong("deepLinkFetchedTime", 0));
      info.setAndroidId(prefs.getString("androidId", null));
    } else if (hasDeepLink() && hasInstallReferrer()) {
      // persist the install info once, then read it back
      saveInstallInfo(reportConfig);
      info = getInstallInfo(reportConfig);
    } else {
      info = null;
    }
    return info;
  }

  /**
   * Copies the current values under the snapshot keys and sets installInfoExist in the same edit.
   * Once that flag is set, later calls do nothing, so the snapshot is not overwritten by these
   * methods.
   */
  private synchronized void saveInstallInfo(ReportConfig reportConfig) {
    if (!hasInstallInfo()) {
      SharedPreferences.Editor editor = prefs.edit();
      editor.putLong("installTimeMillis", DeviceUtils.getInstallTime(context));
      editor.putLong("firstActiveTimeMillis", reportConfig.firstActiveTime);
      editor.putString("sign", reportConfig.sign);
      editor.putString("lc", reportConfig.localeCode);
      editor.putString("referrer", prefs.getString("REFERRER_CONTENT", null));
      editor.putString("deepLink", getDeepLinkContent());
      editor.putInt("deeplinkRetryCount", getDeepLinkRetryCount());
      editor.putLong("deepLinkFetchedTime", prefs.getLong("deeplinkConfirmedTime", 0));
      editor.putString("androidId", DeviceUtils.getAndroidId(context));
      editor.putBoolean("installInfoExist", true);
      editor.apply();
    }
  }

  private boolean hasInstallInfo() {
    return prefs.getBoolean("installInfoExist", false);
  }

  /**
   * Parses the stored set of decimal strings back to longs; an absent set gives an empty array.
   * Set order is unspecified, so the array is not sorted.
   */
  public long[] getContentReportTimes() {
    Set<String> stringTimes = prefs.getStringSet("contentReportTime", null);
    long[] times;
    if (stringTimes == null) {
      times = new long[0];
    } else {
      times = new long[stringTimes.size()];
      Iterator<String> iterator = stringTimes.iterator();
      int i = 0;
      while (iterator.hasNext()) {
        times[i] = Long.valueOf(iterator.next());
        i++;
      }
    }
    return times;
  }

  /**
   * Keeps the stored set at two entries or fewer: when two or more are stored, the smallest is
   * dropped before the new time is added. Example: stored {100, 200} with new 300 gives {200,
   * 300}; stored {100} with new 300 gives {100, 300}. A new time equal to a stored one collapses
   * into the same entry.
   */
  public synchronized void recordContentReportTime(long timeMillis) {
    long[] times = getContentReportTimes();
    // A fresh set is written because the set returned by getStringSet must not be modified.
    Set<String> stringTimes = new HashSet<>();
    if (times.length == 0) {
      stringTimes.add(String.valueOf(timeMillis));
    } else {
      // drop the oldest time when more than one is stored
      long min = Long.MAX_VALUE;
      for (long aTime : times) {
        stringTimes.add(Long.toString(aTime));
        min = min > aTime ? aTime : min;
      }
      if (times.length > 1) {
        stringTimes.remove(Long.toString(min));
      }
      stringTimes.add(Long.toString(timeMillis));
    }
    SharedPreferences.Editor editor = prefs.edit();
    editor.putStringSet("contentReportTime", stringTimes);
    editor.apply();
  }

  /**
   * Stores the current time; getLastStReportTime returns 0 until this has run.
   */
  public void recordStReportTime() {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putLong("last_st_rep_time", System.currentTimeMillis());
    editor.apply();
  }

  public long getLastStReportTime() {
    return prefs.getLong("last_st_rep_time", 0);
  }
}
