/*
 * Holds the launcher server base URL in a process-wide singleton and can build it from scheme,
 * host, port and API path. The base starts empty, which OMCLauncherClient rejects as an address
 * error, so a setter must run before requests that use the configured address.
 */
package com.brirevio.www.omcsdk.launcher.launcherutils;

public final class OMCLauncherSeverConfig {

    private static final String DEFAULT_BASE_LAUNCHER_URL = "";

    private String mBaseLauncherUrl = DEFAULT_BASE_LAUNCHER_URL;

    public static final String DEFAULT_API_NAME = "/LauncherWeb/Common";

    private static final class Holder {
        private static final OMCLauncherSeverConfig HOLDER = new OMCLauncherSeverConfig();
    }

    private OMCLauncherSeverConfig() {

    }

    public static OMCLauncherSeverConfig getHolder() {
        return Holder.HOLDER;
    }

    public String getBaseLauncherUrl() {
        return mBaseLauncherUrl;
    }

    public void setBaseLauncherUrl(String baseLauncherUrl) {
        // Stored as given with no checks; OMCLauncherClient parses it with java.net.URL only when
        // a request is made.
        this.mBaseLauncherUrl = baseLauncherUrl;
    }

    public void setBaseLauncherUrl(String baseLauncherIp, int baseLauncherPort) {
        setBaseLauncherUrl(baseLauncherIp, baseLauncherPort, DEFAULT_API_NAME);
    }

    public void setBaseLauncherUrl(String baseLauncherIp, int baseLauncherPort, String apiName) {
        setBaseLauncherUrl(false, baseLauncherIp, baseLauncherPort, apiName);
    }

    /**
     * @param isHttps            是否是https
     */
    public void setBaseLauncherUrl(boolean isHttps, String baseLauncherIp, int baseLauncherPort, String apiName) {
        StringBuilder sb = new StringBuilder();
        if (isHttps) {
            sb.append("https://");
        }
        else {
            sb.append("http://");
        }
        sb.append(baseLauncherIp);
        sb.append(":");
        sb.append(baseLauncherPort);

        // A null apiName leaves the URL without a path, and a name lacking a leading slash gets
        // one, so "api" and "/api" build the same URL.
        if (apiName != null) {
            if (!apiName.startsWith("/")) {
                sb.append("/");
            }
            sb.append(apiName);
        }
        setBaseLauncherUrl(sb.toString());
    }
}
