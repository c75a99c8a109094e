/*
 * Holds the portal base URL, either set directly or chosen by probing a server list for a
 * reachable address. ServerInfo stores candidates as ordered groups of URLs. For a probe, one
 * background HandlerThread works through the groups, sends every URL of a group at once through
 * the caller's RequestServerAddress, and waits until one succeeds or all fail before moving on.
 * The first success sets the URL in use and is reported once through ValidateCallback; if no group
 * succeeds, the callback receives an empty URL and a portal address error.
 */
package com.brirevio.www.omcsdk.omcutils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;

import com.torsazo.omc.integration.gson.Gson;
import com.torsazo.omc.integration.gson.JsonArray;
import com.torsazo.omc.integration.gson.JsonElement;
import com.torsazo.omc.integration.gson.JsonObject;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.Semaphore;

public class OMCServerUtils {
    private static final String TAG = "OMCServerUtils";
    /**
     * Changes only on a direct set or a successful probe; while a probe runs it keeps its previous
     * value.
     */
    private String _baseUrlInUse;
    /**
     * Replaced whenever parsing succeeds, even if the probe that follows finds no working URL.
     */
    private ServerInfo _serverInfo;

    public interface ValidateCallback {
        void onCompletion(String validBaseUrl, OMCError error);
    }

    /**
     * Performs the actual request; it must call its callback once per URL, because the probing
     * thread blocks until those calls arrive.
     */
    public interface RequestServerAddress {
        void validateServerMethod(String baseUrl, RequestServerResultCallback callback);
    }

    public interface RequestServerResultCallback {
        void onCompletion(String result, OMCError error);
    }

    /**
     * Created in the constructor but started only on the first probe, then reused; passes run one
     * after another on its looper.
     */
    public HandlerThread validateServerInfoThread;
    public boolean isValidatingServerInfo;

    public OMCServerUtils() {
        Random random = new Random();
        // A random suffix from 1 to 100000 gives separate instances different thread names; format
        // receives no arguments, so the text passes through unchanged.
        String threadName = String.format("com.torsazo.validateserver" + (random.nextInt(100000) + 1));
        validateServerInfoThread = new HandlerThread(threadName);
        isValidatingServerInfo = false;
    }

    /**
     * 配置Portal地址
     * @param baseUrl portal地址
     * @return 配置的portal地址的验证错误信息
     */
    public OMCError setBaseUrl(String baseUrl) {
        // Sets the URL without probing; only an empty string is rejected, and the http prefix
        // isn't checked here.
        ServerInfo serverInfo = new ServerInfo();
        OMCError error = serverInfo.initWithBaseUrlStr(baseUrl);
        if (error == null) {
            _baseUrlInUse = baseUrl;
            _serverInfo = serverInfo;
        }
        return error;
    }

    public OMCError setBaseUrl(final String baseUrl, final boolean isValidatePortalAddress,
                               final ValidateCallback validateCallback,
                               final RequestServerAddress validateServerAddress) {

        final ServerInfo serverInfo = new ServerInfo();
        OMCError error = serverInfo.initWithBaseUrlStr(baseUrl);
        if (error == null) {
            _serverInfo = serverInfo;
            // With validation the URL in use is set later, from a probe thread, once a probe
            // succeeds; the returned error covers only the synchronous parse.
            if (isValidatePortalAddress) {
                validatePortalAddressWithServerInfo(_serverInfo, validateCallback, validateServerAddress);
            } else {
                _baseUrlInUse = baseUrl;
            }
        }
        return error;
    }

    /**
     * Expects {"servers":[{"baseUrls":[...]}, ...]}; a parse error returns at once, and a parsed
     * list is always probed, with the outcome delivered to validateCallback.
     */
    public OMCError setServerInfoWithJson(String serverInfoJson, final ValidateCallback validateCallback,
                                          final RequestServerAddress validateServerAddress) {
        final ServerInfo serverInfo = new ServerInfo();
        OMCError error = serverInfo.initWithJsonStr(serverInfoJson);
        if (error == null) {
            _serverInfo = serverInfo;
            validatePortalAddressWithServerInfo(_serverInfo, validateCallback, validateServerAddress);
        }
        return error;
    }

    public String getBaseUrlInUse() {
        return _baseUrlInUse;
    }

    private OMCError validateBaseUrl(String baseUrl) {
        boolean ok = false;
        OMCError error = null;
        if (!TextUtils.isEmpty(baseUrl)) {
            ok = true;
        }

        if (ok && baseUrl.startsWith("http")) {
            ok = true;
        } else {
            ok = false;
        }

        if (!ok) {
            error = OMCError.getPortalAddressError();
        }
        return error;
    }

    private void validatePortalAddressWithServerInfo(final ServerInfo serverInfo, final ValidateCallback validateCallback,
                                                     final RequestServerAddress validateServerAddress) {
        // A HandlerThread can be started only once, so later passes skip start and reuse its
        // looper.
        if (validateServerInfoThread.getState() == Thread.State.NEW) {
            validateServerInfoThread.start();
        }
        isValidatingServerInfo = true;
        // Posted passes run one at a time in posting order, so a second call queues behind the
        // first.
        Handler validateServerInfoHandler = new Handler(validateServerInfoThread.getLooper());
        validateServerInfoHandler.post(new Runnable() {
            @Override
            public void run() {
                if (serverInfo.baseUrlInfoList.size() > 0) {
                    // Single-element arrays let callbacks change values captured as final; the
                    // flag array is also the lock that decides which success is first.
                    final boolean[] isFindedValidBaseUrl = {false};
                    for (final ServerInfo.BaseUrlInfo baseUrlInfo : serverInfo.baseUrlInfoList) {
                        // Taking the only permit up front makes the later acquire block until a
                        // probe callback releases it.
                        final Semaphore semaphore = new Semaphore(1);
                        try {
                            semaphore.acquire();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Counts the URLs that pass validateBaseUrl; each callback counts down, so
                        // two failing URLs go 2, 1, 0.
                        final int[] baseUrlLeftCount = {0};
                        for (String baseUrl : baseUrlInfo.baseUrlsList) {
                            if (validateBaseUrl(baseUrl) == null) {
                                baseUrlLeftCount[0]++;
                            }
                        }
                        // A group with no http URL is skipped, since no probe would ever release
                        // the semaphore.
                        if (baseUrlLeftCount[0] == 0) {
                            continue;
                        }
                        for (String baseUrl : baseUrlInfo.baseUrlsList) {
                            if (validateBaseUrl(baseUrl) == null) {
                                final String baseUrlStr = baseUrl;
                                // Each URL gets its own background-priority thread, so all probes
                                // of a group run at the same time.
                                Thread thread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                                        validateServerAddress.validateServerMethod(baseUrlStr, new RequestServerResultCallback() {
                                            @Override
                                            public void onCompletion(String result, OMCError error) {
                                                if (error != null) {
                                                    LogUtil.v(TAG, String.format("__validate_error_baseurl:%s", baseUrlStr));
                                                } else {
                                                    LogUtil.v(TAG, String.format("__validate_success:%s", result));
                                                    boolean isFirstValid;
                                                    synchronized (isFindedValidBaseUrl) {
                                                        // Only the first successful callback finds the flag
                                                        // unset, so the URL in use is set and reported once
                                                        // even if several probes succeed.
                                                        isFirstValid = !isFindedValidBaseUrl[0];
                                                        isFindedValidBaseUrl[0] = true;
                                                    }
                                                    if (isFirstValid) {
                                                        _baseUrlInUse = baseUrlStr;
                                                        validateCallback.onCompletion(baseUrlStr, null);
                                                    }
                                                }
                                                baseUrlLeftCount[0]--;
                                                // Releases when the group's last probe reports or
                                                // once any success is seen, which wakes the handler
                                                // thread.
                                                if (baseUrlLeftCount[0] == 0 || isFindedValidBaseUrl[0]) {
                                                    semaphore.release();
                                                }
                                            }
                                        });
                                    }
                                });
                                thread.start();
                            }
                        }

                        // wait until one url of this group succeeds or all of them have failed
                        try {
                            semaphore.acquire();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // After a success the permit is returned and later groups are not probed;
                        // otherwise the next group is tried.
                        if (isFindedValidBaseUrl[0]) {
                            semaphore.release();
                            break;
                        }

                    }
                    // Reached when every group was skipped or failed; that outcome is reported
                    // once with an empty URL.
                    if (!isFindedValidBaseUrl[0]) {
                        validateCallback.onCompletion("", OMCError.getPortalAddressError());
                    }
                } else {
                    validateCallback.onCompletion("", OMCError.getPortalAddressError());
                }
                // Cleared after either outcome; on success the callback may already have run on a
                // probe thread.
                isValidatingServerInfo = false;
            }
        });
    }

    /**
     * Each BaseUrlInfo is one group whose URLs are probed together, and groups are tried in list
     * order; being an inner class, it needs an enclosing OMCServerUtils.
     */
    public class ServerInfo {
        public ArrayList<BaseUrlInfo> baseUrlInfoList;

        public class BaseUrlInfo {
            public ArrayList<String> baseUrlsList;
        }

        /**
         * An empty string leaves the list unset and returns the portal address error; otherwise
         * the URL becomes a single group of one.
         */
        public OMCError initWithBaseUrlStr(String baseUrl) {
            OMCError error = null;
            if (!TextUtils.isEmpty(baseUrl)) {
                BaseUrlInfo baseUrlInfo = new BaseUrlInfo();
                baseUrlInfo.baseUrlsList = new ArrayList<>();
                baseUrlInfo.baseUrlsList.add(baseUrl);
                this.baseUrlInfoList = new ArrayList<>();
                this.baseUrlInfoList.add(baseUrlInfo);
            } else {
                error = OMCError.getPortalAddressError();
            }
            return error;
        }

        /**
         * Empty text gives a data type error, while malformed JSON, a missing servers or baseUrls
         * array, or a non-object entry throws inside the try and becomes a portal address error.
         */
        public OMCError initWithJsonStr(String serverInfo) {
            OMCError error = null;
            if (!TextUtils.isEmpty(serverInfo)) {
                try {
                    Gson gson = new Gson();
                    JsonElement src = gson.fromJson(serverInfo, JsonElement.class);
                    JsonArray servers = src.getAsJsonObject().getAsJsonArray("servers");
                    baseUrlInfoList = new ArrayList<>();
                    for (int i = 0; i < servers.size(); i++) {
                        JsonObject server = (JsonObject)servers.get(i);
                        JsonArray baseUrls = server.getAsJsonArray("baseUrls");
                        BaseUrlInfo baseUrlInfo = new BaseUrlInfo();
                        baseUrlInfo.baseUrlsList = new ArrayList<>();
                        for (int j = 0; j < baseUrls.size(); j++) {
                            LogUtil.e(TAG, "url:" + baseUrls.get(j));
                            JsonElement baseUrl = baseUrls.get(j);
                            // String entries are taken by value; objects, arrays or null are kept
                            // as their JSON text, which later fails the http check and is skipped.
                            baseUrlInfo.baseUrlsList.add(baseUrl.isJsonPrimitive()
                                    ? baseUrl.getAsString() : String.valueOf(baseUrl));
                        }
                        baseUrlInfoList.add(baseUrlInfo);
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "Portal地址配置错误: " + serverInfo);
                    error = OMCError.getPortalAddressError();
                }
            } else {
                error = OMCError.getDataTypeError();
            }
            return error;
        }

        /**
         * Replaces the list with three fixed groups of two URLs each, all on one host and port.
         */
        private void makeTestServerInfo() {
            BaseUrlInfo baseUrlInfo = new BaseUrlInfo();
            baseUrlInfo.baseUrlsList = new ArrayList<>();
            baseUrlInfo.baseUrlsList.add("http://portal.operator.example:8080/PortalServer-App//");
            baseUrlInfo.baseUrlsList.add("http://portal.operator.example:8080/PortalServer-App/nw/");

            BaseUrlInfo baseUrlInfo1 = new BaseUrlInfo();
            baseUrlInfo1.baseUrlsList = new ArrayList<>();
            baseUrlInfo1.baseUrlsList.add("http://portal.operator.example:8080/PortalServer-App//");
            baseUrlInfo1.baseUrlsList.add("http://portal.operator.example:8080/PortalServer-App/ndddew/");

            BaseUrlInfo baseUrlInfo2 = new BaseUrlInfo();
            baseUrlInfo2.baseUrlsList = new ArrayList<>();
            baseUrlInfo2.baseUrlsList.add("http://portal.operator.example:8080/PortalServer-App//");
            baseUrlInfo2.baseUrlsList.add("http://portal.operator.example:8080/PortalServer-App/new/");

            baseUrlInfoList = new ArrayList<>();
            baseUrlInfoList.add(baseUrlInfo);
            baseUrlInfoList.add(baseUrlInfo1);
            baseUrlInfoList.add(baseUrlInfo2);
        }
    }
}
