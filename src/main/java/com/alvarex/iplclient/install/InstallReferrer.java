package com.alvarex.iplclient.install;

/**
 * The Play install referrer as stored: when it came, how long after the first install, and its
 * content (null when it was force-filled).
 */
public class InstallReferrer {
  private final long receivedTime;
  private final long installToNow;
  private final String content;

  public InstallReferrer(long receivedTime, long installToNow, String content) {
    this.receivedTime = receivedTime;
    this.installToNow = installToNow;
    this.content = content;
  }

  public long getReceivedTime() {
    return receivedTime;
  }

  public long getInstallToNow() {
    return installToNow;
  }

  public String getContent() {
    return content;
  }

  /**
   * The same as getContent.
   */
  public String getReferrer() {
    return content;
  }
}
