/*
 * Six activity levels; ReportSender sends the level name, and every level except LEVEL_6 also
 * triggers a start report.
 */
package com.alvarex.iplclient.report;

public enum ActiveLevel {
  LEVEL_1, LEVEL_2, LEVEL_3, LEVEL_4, LEVEL_5, LEVEL_6
}
