/*
 * Result callback that sends an ipl_org event, isorg or notorg, depending on the Boolean it
 * receives.
 */
package com.alvarex.iplclient.report;

import com.alvarex.iplclient.core.ResultCallback;

final class OrganicCallback implements ResultCallback {
  @Override public void onResult(Object data) {
    reportOrganicStatus((Boolean) data);
  }

  public void reportOrganicStatus(Boolean orgStatus) {
    String status = "notorg";
    if (orgStatus) {
      status = "isorg";
    }
    ReportSender.sendEvent("ipl_org", status);
  }
}
