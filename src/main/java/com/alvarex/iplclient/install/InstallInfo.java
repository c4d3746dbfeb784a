/*
 * Mutable holder for one install record: PrefStorage.getInstallInfo fills it from stored
 * preferences, and ReportSender.reportInstallInfo copies its fields into a JSON event. Fields stay
 * zero or null until a setter is called.
 */
package com.alvarex.iplclient.install;

public class InstallInfo {
  private long installTime;
  /**
   * Set from the stored first-active time; reportInstallInfo does not put it in the JSON.
   */
  private long installToNow;
  private String sign;
  private String lc;
  private String referrer;
  private String deepLink;
  /**
   * Number of deep-link retries; getInstallInfo falls back to 3 when none is stored.
   */
  private int deepLinkRetry;
  /**
   * Milliseconds timestamp taken when saveDeepLink first stored the deep link.
   */
  private long deepLinkTime;
  private String androidId;
  /**
   * PrefStorage.getInstallInfo does not set this, so reportInstallInfo sends it only if setGaid
   * was called.
   */
  private String gaid;

  public long getInstallTime() {
    return installTime;
  }

  public void setInstallTime(long installTime) {
    this.installTime = installTime;
  }

  public String getSign() {
    return sign;
  }

  public void setSign(String sign) {
    this.sign = sign;
  }

  public String getLc() {
    return lc;
  }

  public void setLc(String lc) {
    this.lc = lc;
  }

  public String getReferrer() {
    return referrer;
  }

  public void setReferrer(String referrer) {
    this.referrer = referrer;
  }

  public String getDeepLink() {
    return deepLink;
  }

  public void setDeepLink(String deepLink) {
    this.deepLink = deepLink;
  }

  public int getDeepLinkRetry() {
    return deepLinkRetry;
  }

  public void setDeepLinkRetry(int deepLinkRetry) {
    this.deepLinkRetry = deepLinkRetry;
  }

  public long getDeepLinkTime() {
    return deepLinkTime;
  }

  public void setDeepLinkTime(long deepLinkTime) {
    this.deepLinkTime = deepLinkTime;
  }

  public String getAndroidId() {
    return androidId;
  }

  public void setAndroidId(String androidId) {
    this.androidId = androidId;
  }

  public String getGaid() {
    return gaid;
  }

  public void setGaid(String gaid) {
    this.gaid = gaid;
  }

  public void setInstallToNow(long installToNow) {
    this.installToNow = installToNow;
  }
}
