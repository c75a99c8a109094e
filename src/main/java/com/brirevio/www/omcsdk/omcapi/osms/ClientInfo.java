package com.brirevio.www.omcsdk.omcapi.osms;

/**
 * The app's OSMS credentials, supplied by the host app: the app id and the app key that signs
 * the requests.
 */
public class ClientInfo {

    private final String appId;
    private final String appKey;

    public ClientInfo(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
}
