/*
 * Base implementation of IOMCCustomAPI that calls any portal method by name over OMCHttpClient.
 * Each configuration hook returns a default that a subclass can override: URL, HTTP verb, body
 * format, headers, parameters, timeout, result class and root keys. request joins the method name
 * to the portal base URL path and merges the shared public parameters with the hook parameters. It
 * then sends a GET or POST, checks the portal status in the response, walks the root keys to the
 * data and converts it. Finally it posts the result or error to the main thread. The instance
 * keeps one HTTP client and the last method name, so each request overwrites what getMethod
 * returns.
 */
package com.brirevio.www.omcsdk.omcapi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.brirevio.www.omcsdk.omcportal.OMCPortalCall;
import com.brirevio.www.omcsdk.omcprotocol.omchttp.OMCHttpCall;
import com.brirevio.www.omcsdk.omcprotocol.omchttp.OMCHttpCallback;
import com.brirevio.www.omcsdk.omcprotocol.omchttp.OMCHttpClient;
import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;
import com.brirevio.www.omcsdk.omcutils.OMCJsonUtils;
import com.brirevio.www.omcsdk.omcutils.OMCPortalParameter;
import com.brirevio.www.omcsdk.omcutils.OMCServiceConfig;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class OMCCustomAPI implements IOMCCustomAPI {
    private OMCHttpClient mClient = new OMCHttpClient();
    private String mMethod;

    @Override
    public URL portalUrl() {
        URL url = null;
        try {
            // A malformed base URL is logged and yields null, which validate then reports as a
            // portal address error.
            url = new URL(OMCServiceConfig.getInstance().getPortalBaseUrl());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }

    @Override
    public int httpMethod() {
        // 1：GET，2：POST
        return GET;
    }

    @Override
    public IOMCCustomAPI.OMCBodyForm bodyFormat() {
        return IOMCCustomAPI.OMCBodyForm.Form;
    }

    @Override
    public IOMCCustomAPI.OMCResponseDataType dataType() {
        return IOMCCustomAPI.OMCResponseDataType.List;
    }

    @Override
    public ArrayMap<String, String> headers() {
        return new ArrayMap<>();
    }

    @Override
    public Map<String, String> publicParameters() {
        return OMCPortalParameter.getInstance().getParameters();
    }

    @Override
    public Map<String, String> parameters() {
        return new ArrayMap<>();
    }

    @Override
    public long timeout() {
        return 10;
    }

    @Override
    public Class dataClass() {
        // With no data class, request returns the raw value found at the last root key.
        return null;
    }

    @Override
    public String[] dataRootKey() {
        // Null root keys make request return the whole response map.
        return null;
    }

    public String getMethod() {
        return mMethod;
    }

    public OMCApiCall request(final String method, final OMCApiCallback callback) {
        mMethod = method;
        // Results and errors are posted to the main looper, so callers receive them on the main
        // thread whatever thread the HTTP client calls back on.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        URL url = portalUrl();
        // Validation runs before the URL is used, because portalUrl may return null; a failure is
        // posted to the callback and request returns null.
        OMCError error = validate(method);
        if (error != null) {
            onError(callback, error);
            return null;
        }
        final String protocol = url.getProtocol();
        final String host = url.getHost();
        final int port = url.getPort();
        final String path;
        // The method is appended as a path segment with exactly one slash, for example base path
        // /portal and method list give /portal/list, as does /portal/.
        if (url.getPath().endsWith("/")) {
            path = url.getPath() + method;
        } else {
            path = url.getPath() + "/" + method;
        }
        // Public parameters are always passed as the parameter map; the hook parameters are merged
        // into it only for GET, and for POST they are sent as the body.
        ArrayMap<String, String> parameters = new ArrayMap<String, String>();
        parameters.putAll(publicParameters());
        OMCHttpCallback httpCallback = new OMCHttpCallback() {
            @Override
            public void onResponse(OMCHttpCall call, ArrayMap response) {
                // 此处自动判断response中的返回结果，如果有error则执行回调onError
                OMCError omcError = validatePortalRes(response);
                // A non-zero status is treated as failure before any data is extracted.
                if (omcError != null) {
                    onError(call, omcError);
                    return;
                }
                Map map = response;
                Object result = response;
                String[] roots = dataRootKey();
                if (roots != null && roots.length > 0) {
                    // 支持多级数据查找
                    for (int i = 0; i < roots.length - 1; i++) {
                        Object object = map.get(roots[i]);
                        if (object instanceof Map) {
                            map = (Map) object;
                        }
                    }
                    if (dataClass() != null) {
                        switch (dataType()) {
                            case Bean:
                                // For Bean, a map is converted to the data class and any other
                                // value is passed through as-is.
                                Object object = map.get(roots[roots.length - 1]);
                                if (object instanceof Map) {
                                    result = OMCJsonUtils.toOMCObject((Map) object, dataClass());
                                } else {
                                    result = object;
                                }
                                break;
                            case List:
                            default:
                                // List, and any other type, converts the value under the last key
                                // into a list of the data class.
                                result = OMCJsonUtils.toOMCList(map, roots[roots.length - 1],
                                        dataClass());
                                break;
                        }
                    } else {
                        // 返回最底层数据
                        result = map.get(roots[roots.length - 1]);
                    }
                }
                final Object responseData = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(responseData);
                    }
                });
            }

            @Override
            public void onError(OMCHttpCall call, final OMCError omcError) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(omcError);
                    }
                });
            }
        };
        OMCHttpCall call;
        // Any method other than POST is sent as GET.
        if (httpMethod() != POST) {
            parameters.putAll(parameters());
            call = mClient.GET(headers(), protocol, host, port, path, parameters, timeout(), httpCallback);
        } else {
            String body;
            switch (bodyFormat()) {
                case Json:
                    // A JSON body serializes only the hook parameters.
                    body = OMCJsonUtils.toJsonStr(parameters());
                    call = mClient.POST(headers(), protocol, host, port, path, parameters, body, timeout(), httpCallback);
                    break;
                case Form:
                default:
                    call = mClient.POST(headers(), protocol, host, port, path, parameters, parameters(), timeout(), httpCallback);
                    break;
            }
        }
        // The HTTP call is wrapped in a portal call so the same OMCApiCall handle type is returned
        // as by the other APIs.
        return new OMCApiCall(new OMCPortalCall(call));
    }

    private void onError(final OMCApiCallback callback, final OMCError omcError) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(omcError);
            }
        });
    }

    private OMCError validate(String method) {
        if (mClient == null || portalUrl() == null) {
            return OMCError.getPortalAddressError();
        }
        // An empty method name or a null from any header or parameter hook gives a parameter
        // error.
        if (TextUtils.isEmpty(method) || headers() == null || publicParameters() == null
                || parameters() == null) {
            return OMCError.getParameterError();
        }
        return null;
    }

    @Override
    public OMCError validatePortalRes(ArrayMap map) {
        // A missing status becomes the string "null" and fails to parse; that is logged and
        // reported with status 0, so only a parsed 0 counts as success.
        String statusStr = String.valueOf(map.get("status"));
        String msg = String.valueOf(map.get("errorMessage"));
        int status = 0;
        try {
            status = Integer.parseInt(statusStr);
            if (status == 0) {
                return null;
            }
        } catch (Exception e) {
            LogUtil.e("portalClient", "Status is not number!", e);
        }
        return OMCError.getPortalError(status, msg);
    }
}
