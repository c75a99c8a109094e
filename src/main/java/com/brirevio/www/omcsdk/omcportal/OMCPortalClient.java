/*
 * Singleton client that sends portal API requests relative to the base URL held by an
 * OMCServerUtils and delivers results on the main thread. The constructor registers the configured
 * portal base URL together with a validation routine, which tests a candidate URL by making it
 * active and sending one whitelisted request. While validation runs, requests are queued on the
 * validation thread's looper; otherwise they are sent at once. Each request checks the api name
 * against init state, merges the shared portal parameters, sends a GET or POST, and unwraps the
 * response's "data" before calling back.
 */
package com.brirevio.www.omcsdk.omcportal;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.brirevio.www.omcsdk.omcprotocol.omchttp.OMCHttpCall;
import com.brirevio.www.omcsdk.omcprotocol.omchttp.OMCHttpCallback;
import com.brirevio.www.omcsdk.omcprotocol.omchttp.OMCHttpClient;
import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;
import com.brirevio.www.omcsdk.omcutils.OMCPortalParameter;
import com.brirevio.www.omcsdk.omcutils.OMCServerUtils;
import com.brirevio.www.omcsdk.omcutils.OMCServiceConfig;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * 向服务端发出的请求均是异步的，回调在主线程中执行
 */
public class OMCPortalClient {

    /**
     * The active server utility; every request reads its in-use base URL and validation state.
     * initWithServerUtil replaces it, including during validation.
     */
    private OMCServerUtils _omcServerUtils;

    private OMCPortalClient() {
        /** 初始化完成回调 (必须)*/
        OMCServerUtils.ValidateCallback completionCallback = new OMCServerUtils.ValidateCallback() {
            @Override
            public void onCompletion(String result, OMCError error) {
                LogUtil.v("OMCPortalClient", String.format("get_inUseBaseUrlStr:%s", result));
            }
        };

        /** 验证服务器地址的方法(可选)*/
        OMCServerUtils.RequestServerAddress validateServerInfoMethod = new OMCServerUtils.RequestServerAddress() {
            @Override
            public void validateServerMethod(String requestUrlStr, OMCServerUtils.RequestServerResultCallback validateServerResultCallback) {
                // Success reports a fixed string with no error, and failure forwards the portal
                // error, so the validator only learns whether the request passed or failed.
                OMCPortalCallback callback = new OMCPortalCallback() {
                    @Override
                    public void onResponse(OMCPortalCall call, ArrayMap response) {
                        LogUtil.v("OMCPortalClient", String.format("validate_success_response:%s", response.toString()));
                        validateServerResultCallback.onCompletion("success response string", null);
                    }

                    @Override
                    public void onError(OMCPortalCall call, OMCError omcError) {
                        validateServerResultCallback.onCompletion("response_error", omcError);
                    }
                };

                // Installing a utility built on the candidate URL makes the request below go to
                // that URL, and it remains the active utility afterwards.
                OMCServerUtils serverUtils = new OMCServerUtils();
                serverUtils.setBaseUrl(requestUrlStr);
                OMCError error = initWithServerUtil(serverUtils);
                // initWithServerUtil returns null for any non-null utility, so the validation
                // request is always sent here.
                if (error == null) {
                    // 向服务端发送验证请求(此处无 params)
                    OMCPortalClient.this.OMCPortalRequest("ptl_ipvp_cmn_cmn007", null, callback);
                }
            }
        };

        // 必须先调用这个方法设置serverUrl
        OMCServerUtils serverUtils = new OMCServerUtils();
        // The portal base URL and both callbacks are registered before this utility is installed
        // as the active one.
        serverUtils.setBaseUrl(OMCServiceConfig.getInstance().getPortalBaseUrl(), true, completionCallback, validateServerInfoMethod);
        initWithServerUtil(serverUtils);
    }

    public static OMCPortalClient getInstance() {
        return OMCPortalClient.Holder.instance;
    }


    private static final class Holder {
        private static final OMCPortalClient instance = new OMCPortalClient();
    }

    /**
     * A null utility is rejected and the current one is kept; any other utility becomes active
     * immediately.
     */
    public OMCError initWithServerUtil(OMCServerUtils serverUtils) {

        if (serverUtils == null) {
            return OMCError.getServerUtilError();
        }
        _omcServerUtils = serverUtils;
        return null;
    }

    public OMCPortalCall OMCPortalRequest(String apiName, Map<String, String> apiParameters, OMCPortalCallback portalCallback) {
        // Shorthand for a GET request.
        return OMCPortalRequest(apiName, apiParameters, 1, portalCallback);
    }

    public OMCPortalCall OMCPortalRequest(final String apiName, final Map<String, String> apiParametersMap, final int method,
                                          final OMCPortalCallback portalCallback) {
        // The one-element array lets the posted Runnable store the call from inside the inner
        // class.
        final OMCPortalCall[] omcPortalCall = new OMCPortalCall[1];
        // While the server address is being validated, the request is posted to the validation
        // thread, so it runs after work already queued there.
        if (_omcServerUtils.isValidatingServerInfo) {
            Handler handler = new Handler(_omcServerUtils.validateServerInfoThread.getLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    omcPortalCall[0] = __omcPortalRequest(apiName, apiParametersMap, method, portalCallback);
                }
            });
        } else {
            omcPortalCall[0] = __omcPortalRequest(apiName, apiParametersMap, method, portalCallback);
        }
        return omcPortalCall[0];
    }

    private OMCPortalCall __omcPortalRequest(String apiName, Map<String, String> apiParametersMap, int method,
                                             final OMCPortalCallback portalCallback) {
        // 确保回调的处理不在子线程中
        final Handler mainHandler = new Handler(Looper.getMainLooper());

        //校验apiName
        OMCError error = validateApiName(apiName);
        if (error != null) {
            onError(portalCallback, null, error);
            return null;
        }

        //校验apiParameters
        if (apiParametersMap == null) {
            apiParametersMap = new ArrayMap<>();
        }
        error = validateApiParameters(apiParametersMap);
        if (error != null) {
            onError(portalCallback, null, error);
            return null;
        }


        final ArrayMap<String, String> headers = new ArrayMap<>();


        URL url;
        try {
            url = new URL(_omcServerUtils.getBaseUrlInUse());
        } catch (MalformedURLException e) {
            onError(portalCallback, null, OMCError.getPortalAddressError());
            return null;
        }
        String protocol = url.getProtocol();
        String host = url.getHost();
        int port = url.getPort();
        String path = url.getPath().endsWith("/") ?
                url.getPath() + apiName :
                url.getPath() + "/" + apiName;


        ArrayMap<String, String> baseParams = new ArrayMap<>();

        // The host of the URL in use is stored on every request, before the shared parameters are
        // fetched.
        OMCPortalParameter.getInstance().setServerAddress(host);
        // 1: GET, 2: POST
        if (1 == method) {
            // That one api name gets the shared parameter set requested with true; every other
            // name uses false.
            if ("ptl_ipvp_cmn_cmn015".equals(apiName)) {
                baseParams.putAll(OMCPortalParameter.getInstance().getParameters(true));
            } else {
                baseParams.putAll(OMCPortalParameter.getInstance().getParameters(false));
            }
            // Api parameters are added after the shared ones, so on a key clash the caller's value
            // wins in the GET query.
            baseParams.putAll(apiParametersMap);

        } else if (2 == method) {
            // For POST, the caller's map is copied before the shared parameters go in, so the
            // caller's map stays unchanged. Here the shared values win on clashes, and the query
            // map stays empty.
            ArrayMap<String, String> postParams = new ArrayMap<>();
            postParams.putAll(apiParametersMap);
            apiParametersMap = postParams;
            if ("ptl_ipvp_cmn_cmn015".equals(apiName)) {
                apiParametersMap.putAll(OMCPortalParameter.getInstance().getParameters(true));
            } else {
                apiParametersMap.putAll(OMCPortalParameter.getInstance().getParameters(false));
            }
        }


        //发起请求
        OMCHttpCallback omcHttpCallback = new OMCHttpCallback() {
            @Override
            public void onResponse(final OMCHttpCall httpCall, final ArrayMap response) {
                final OMCPortalCall omcPortalCall = new OMCPortalCall(httpCall);
                //校验portal返回值参数
                OMCError error = OMCPortalClient.this.validatePortalRes(response);
                if (error != null) {
                    onError(httpCall, error);
                    return;
                }
                final ArrayMap result;
                // If "data" is a map, it becomes the result itself. If it is a list, the whole
                // response is passed on so callers read "data" themselves. Anything else,
                // including a missing key, is reported as a data type error.
                Object data = response.get("data");
                //判断响应结果，生成不同的回调对象
                if (data instanceof Map) {
                    result = (ArrayMap) response.get("data");
                } else if (data instanceof List) {
                    result = response;
                } else {
                    onError(httpCall, OMCError.getDataTypeError());
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        portalCallback.onResponse(omcPortalCall, result);
                    }
                });
            }

            @Override
            public void onError(OMCHttpCall httpCall, final OMCError omcError) {
                final OMCPortalCall omcPortalCall = new OMCPortalCall(httpCall);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        portalCallback.onError(omcPortalCall, omcError);
                    }
                });
            }
        };
        OMCHttpClient omcHttpClient = new OMCHttpClient();
        OMCHttpCall httpCall = null;
        switch (method) {
            case 1:
                httpCall = omcHttpClient.GET(headers, protocol, host, port, path, baseParams, omcHttpCallback);
                break;
            case 2:
                // The timeout of 30 is passed to POST as a Long. A method other than 1 or 2 sends
                // nothing and returns a call wrapping null.
                int connectionTimeout = 30;
                httpCall = omcHttpClient.POST(headers, protocol, host, port, path, baseParams, apiParametersMap,
                        Long.valueOf(connectionTimeout), omcHttpCallback);
                break;
        }
        return new OMCPortalCall(httpCall);

    }

    /**
     * Posts the failure to the main looper, so errors found before sending arrive after the
     * request method has returned null.
     */
    private void onError(final OMCPortalCallback portalCallback, final OMCPortalCall omcPortalCall, final OMCError omcError) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                portalCallback.onError(omcPortalCall, omcError);
            }
        });
    }

    // 未完成初始化时也允许请求的接口
    private static final String[] whiteList = new String[]{"ptl_ipvp_cmn_cmn015", "ptl_ipvp_cmn_cmn007"};

    private OMCError validateApiName(String apiName) {
        LogUtil.d("OMCPortalClient", "apiName:" + apiName + ";init:" + OMCServiceConfig.getInstance().hasInit());
        // An empty name is rejected first; whitelisted names then pass even before
        // OMCServiceConfig reports init, which is what lets validation run early.
        if (TextUtils.isEmpty(apiName)) {
            return OMCError.getParameterError(apiName);
        }
        for (int i = 0; i < whiteList.length; i++) {
            if (whiteList[i].equals(apiName)) {
                return null;
            }
        }
        // Every other api name requires init to have completed.
        if (!OMCServiceConfig.getInstance().hasInit()) {
            return OMCError.getInitError();
        }
        return null;
    }

    private OMCError validatePortalRes(ArrayMap response) {
        // Missing keys become the text "null" through String.valueOf. Only a status that parses to
        // 0 passes. A non-numeric status is logged and reported as -1, so a status of "ok" gives
        // getPortalError(-1, message).
        String status = String.valueOf(response.get("status"));
        String errorMessage = String.valueOf(response.get("errorMessage"));
        int statusInt = -1;
        try {
            statusInt = Integer.parseInt(status);
            if (statusInt == 0) return null;
        } catch (Exception e) {
            LogUtil.e("portalClient", "Status is not number!", e);
        }
        return OMCError.getPortalError(statusInt, errorMessage);
    }

    private OMCError validateApiParameters(Map<String, String> apiParameters) {
        return null;
    }
}
