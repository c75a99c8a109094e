/*
 * Sends one request to an API path under the OSMS base URL taken from OMCServiceConfig and hands
 * the outcome to an OMCPortalCallback on the main thread. The api name is checked, the base URL is
 * split into protocol, host, port and path, and the api name is appended to the path.
 * OMCHttpClient then performs a GET or POST with copies of the caller's headers and parameters.
 * Failures found before sending are also posted to the main looper, and in that case null is
 * returned instead of a call.
 */
package com.brirevio.www.omcsdk.omcportal;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.brirevio.www.omcsdk.omcprotocol.omchttp.OMCHttpCall;
import com.brirevio.www.omcsdk.omcprotocol.omchttp.OMCHttpCallback;
import com.brirevio.www.omcsdk.omcprotocol.omchttp.OMCHttpClient;
import com.brirevio.www.omcsdk.omcutils.OMCError;
import com.brirevio.www.omcsdk.omcutils.OMCServiceConfig;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class OMCAuthClient {

    private OMCAuthClient() {
    }

    public static OMCAuthClient getInstance() {
        return OMCAuthClient.Holder.instance;
    }

    private static final class Holder {
        private static final OMCAuthClient instance = new OMCAuthClient();
    }

    public OMCPortalCall OMCAuthRequest(String apiName, Map<String, String> parameters, OMCPortalCallback authCallback) {
        // Shorthand with no headers and GET.
        return OMCAuthRequest(apiName, null, parameters, authCallback);
    }

    public OMCPortalCall OMCAuthRequest(String apiName, Map<String, String> headers, Map<String, String> parameters, OMCPortalCallback authCallback) {
        return OMCAuthRequest(apiName, headers, parameters, 1, authCallback);
    }

    /**
     * method 1 sends GET and 2 sends POST. Any other value sends nothing and returns an
     * OMCPortalCall wrapping null, whose cancel only logs. authCallback is invoked without a null
     * check, so it must be non-null.
     */
    public OMCPortalCall OMCAuthRequest(String apiName, Map<String, String> headers, Map<String, String> apiParametersMap, int method,
                                        OMCPortalCallback authCallback) {
        // 确保回调的处理不在子线程中
        final Handler mainHandler = new Handler(Looper.getMainLooper());

        //校验apiName
        OMCError error = validateApiName(apiName);
        if (error != null) {
            onError(authCallback, null, error);
            return null;
        }

        //校验apiParameters
        if (apiParametersMap == null) {
            // A null map is replaced with an empty one so that validation and copying never see
            // null.
            apiParametersMap = new ArrayMap<>();
        }
        error = validateApiParameters(apiParametersMap);
        if (error != null) {
            onError(authCallback, null, error);
            return null;
        }


        URL url;
        try {
            // The base URL is read again on every call, so a config change affects later requests.
            url = new URL(OMCServiceConfig.getInstance().getOsmsBaseUrl());
        } catch (MalformedURLException e) {
            onError(authCallback, null, OMCError.getPortalAddressError());
            return null;
        }

        String protocol = url.getProtocol();
        String host = url.getHost();
        // java.net.URL gives -1 when the URL has no explicit port, and that value is passed to
        // OMCHttpClient unchanged.
        int port = url.getPort();
        // Avoids a doubled slash: a path of "/api/" or "/api" with api name "x" both give
        // "/api/x".
        String path = url.getPath().endsWith("/") ?
                url.getPath() + apiName :
                url.getPath() + "/" + apiName;
        ArrayMap<String, String> headerMap = new ArrayMap<>();
        if (headers != null) {
            headerMap.putAll(headers);
        }
        ArrayMap<String, String> parameters = new ArrayMap<>();
        if (apiParametersMap != null) {
            parameters.putAll(apiParametersMap);
        }
        //发起请求
        OMCHttpCallback omcHttpCallback = new OMCHttpCallback() {
            @Override
            public void onResponse(final OMCHttpCall httpCall, final ArrayMap response) {
                final OMCPortalCall omcAuthCall = new OMCPortalCall(httpCall);
                //校验portal返回值参数
                OMCError error = OMCAuthClient.this.validatePortalRes(response);
                if (error != null) {
                    onError(httpCall, error);
                }
                // The callback is posted rather than called directly, so caller code runs on the
                // main thread whichever thread delivers the HTTP result.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        authCallback.onResponse(omcAuthCall, response);
                    }
                });
            }

            @Override
            public void onError(OMCHttpCall httpCall, final OMCError omcError) {
                final OMCPortalCall omcPortalCall = new OMCPortalCall(httpCall);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        authCallback.onError(omcPortalCall, omcError);
                    }
                });
            }
        };
        OMCHttpClient omcHttpClient = new OMCHttpClient();
        OMCHttpCall httpCall = null;
        // 1: GET, 2: POST
        switch (method) {
            case 1:
                httpCall = omcHttpClient.GET(headerMap, protocol, host, port, path, parameters, omcHttpCallback);
                break;
            case 2:
                httpCall = omcHttpClient.POST(headerMap, protocol, host, port, path, parameters, "postTest", omcHttpCallback);
                break;
        }
        return new OMCPortalCall(httpCall);

    }

    /**
     * Posts the failure to the main looper, so an error found before sending reaches the callback
     * only after the request method has already returned null.
     */
    private void onError(final OMCPortalCallback portalCallback, final OMCPortalCall omcPortalCall, final OMCError omcError) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                portalCallback.onError(omcPortalCall, omcError);
            }
        });
    }

    private OMCError validateApiName(String apiName) {
        if (TextUtils.isEmpty(apiName)) {
            return OMCError.getAAAAddressError();
        }
        return null;
    }

    private OMCError validateApiParameters(Map<String, String> apiParameters) {
        return null;
    }

    private OMCError validatePortalRes(ArrayMap response) {
        return null;
    }
}
