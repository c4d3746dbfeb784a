// Stand-in for the DX service client's configuration: keeps the environment and server URLs.
package com.daldato.dxservice.core;

import java.util.Map;

public final class DxServiceConfig {

    public static String environment;
    public static Map serverUrls;

    public static void setEnvironment(String environment) {
        DxServiceConfig.environment = environment;
    }

    public static void setServerUrls(Map serverUrls) {
        DxServiceConfig.serverUrls = serverUrls;
    }
}
