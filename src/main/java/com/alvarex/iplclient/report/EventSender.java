/*
 * Reporting contract for install and activity events; ReportSender implements it by turning events
 * into encrypted JSON payloads.
 */
package com.alvarex.iplclient.report;

import com.alvarex.iplclient.install.InstallInfo;
import com.alvarex.iplclient.install.InstallReferrer;

import org.json.JSONObject;

public interface EventSender {

  void reportAlive();

  void reportActive(ActiveLevel activeLevel);

  void reportInstallInfo(InstallInfo installInfo);

  void reportInstallReferrer(InstallReferrer installReferrer);

  void reportSign(String sign);

  void reportDeepLink(String deepLink);

  void send(JSONObject eventData);
}
