// Stand-in for the Mobula report SDK's setup: keeps the environment name.
package com.baidu.mobula.reportsdk;

public final class ReportSdk {

    public static String environment;

    public static void setEnvironment(String environment) {
        ReportSdk.environment = environment;
    }
}
