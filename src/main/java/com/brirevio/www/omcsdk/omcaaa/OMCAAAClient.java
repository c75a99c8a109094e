/*
 * Sends GET and POST requests to the AAA service through one shared client and delivers results to
 * an OMCAAACallback on the main thread. request() checks the api name, resolves the configured AAA
 * base URL, appends the api name to its path, merges the common portal parameters with the
 * caller's, and hands an HTTP callback to a new OMCHttpClient. That HTTP callback rejects
 * responses whose status is not 0, unwraps the data field, and posts onResponse or onError through
 * a main-looper Handler. Errors found before sending are posted the same way, and the method then
 * returns null instead of a call object.
 */
package com.brirevio.www.omcsdk.omcaaa;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.brirevio.www.omcsdk.omcprotocol.omchttp.OMCHttpCall;
import com.brirevio.www.omcsdk.omcprotocol.omchttp.OMCHttpCallback;
import com.brirevio.www.omcsdk.omcprotocol.omchttp.OMCHttpClient;
import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;
import com.brirevio.www.omcsdk.omcutils.OMCPortalParameter;
import com.brirevio.www.omcsdk.omcutils.OMCServiceConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * 对AAA接口的请求。
 */
public class OMCAAAClient {
    /**
     * Method codes for request(); a value matching neither switch case sends no HTTP request, and
     * the returned call wraps null.
     */
    public static final int GET = 1;
    public static final int POST = 2;

    /**
     * Private so the only instance is the one Holder builds.
     */
    private OMCAAAClient() {

    }

    public static OMCAAAClient getInstance() {
        return Holder.instance;
    }

    @IntDef({GET, POST})
    @Retention(RetentionPolicy.SOURCE)
    public @interface METHOD {
    }

    /**
     * aaa的get接口请求。
     * @param apiName aaa的api接口名
     * @param parameters aaa请求接口的参数
     * @param callback 回调接口
     * @return {@link OMCAAACall}请求对象
     */
    public OMCAAACall get(@NonNull String apiName, @Nullable Map<String, String> parameters,
                          @NonNull OMCAAACallback callback) {

        // GET passes an empty body string; request() forwards the body only for POST.
        return request(apiName, parameters, "", OMCAAAClient.GET, callback);
    }

    /**
     * aaa的post接口请求。
     * @param apiName aaa的api接口名
     * @param parameters aaa请求接口的参数
     * @param cmls post的body内容
     * @param callback 回调接口
     * @return
     */
    public OMCAAACall post(@NonNull String apiName, @Nullable Map<String, String> parameters,
                           @Nullable String cmls, @NonNull OMCAAACallback callback) {

        return request(apiName, parameters, cmls, OMCAAAClient.POST, callback);
    }

    /**
     * get或post的http请求都走这个。
     * @param apiName
     * @param parameters
     * @param cmls
     * @param method
     * @param aaaCallback
     * @return
     */
    private OMCAAACall request(@NonNull String apiName, @Nullable Map<String, String> parameters,
                               @Nullable String cmls, @METHOD int method,
                               @NonNull final OMCAAACallback aaaCallback) {

        // Created for each request on the main looper, so every callback below, including pre-send
        // errors, is posted and runs on the main thread rather than within this call.
        final Handler mainHandler = new Handler(Looper.getMainLooper());

        OMCError error = validateApiName(apiName);
        if (error != null) {
            onError(aaaCallback, null, error);
            // Returns null, so the caller gets no call object when validation fails; the error
            // still arrives through the callback.
            return null;
        }

        // A null map becomes an empty one so the merge below needs no null check.
        if (parameters == null) {
            parameters = new ArrayMap<>();
        }

        OMCError paramError = validateApiParameters(parameters);
        if (paramError != null) {
            onError(aaaCallback, null, paramError);
            return null;
        }

        OMCHttpCall request = null;
        ArrayMap<String, String> header = new ArrayMap<>();

        URL url = null;
        try {
            // A malformed base URL is reported as an AAA address error, the same error as an empty
            // api name.
            url = new URL(OMCServiceConfig.getInstance().getAAABaseUrl());
        } catch (MalformedURLException e) {
            onError(aaaCallback, null, OMCError.getAAAAddressError());
            return null;
        }

        String protocol = url.getProtocol();
        String host = url.getHost();
        // URL.getPort() returns -1 when the base URL names no port; that value is passed on
        // unchanged.
        int port = url.getPort();
        String pathTemp;
        // Joins the base path and api name with one slash: base path /aaa and /aaa/ both give
        // /aaa/aaa_aut_aut002, and an empty path gives /aaa_aut_aut002.
        if (url.getPath().endsWith("/")) {
            pathTemp = url.getPath() + apiName;
        } else {
            pathTemp = url.getPath() + "/" + apiName;
        }

        final String path = pathTemp;

        ArrayMap<String, String> params = new ArrayMap<>();
        // Common portal parameters go in first, so a caller parameter with the same key replaces
        // them.
        params.putAll(OMCPortalParameter.getInstance().getParameters());
        params.putAll(parameters);

        OMCHttpCallback httpCallback = new OMCHttpCallback() {
            @Override
            public void onResponse(OMCHttpCall call, ArrayMap map) {
                OMCAAACall omcaaaCall = new OMCAAACall(call);
                OMCError resError = validateAAARes(map);
                if (resError != null) {
                    // Inside this anonymous class onError resolves to the HTTP callback's own
                    // onError below, which wraps the call and posts to the main thread.
                    onError(call, resError);
                    return;
                }

                // A map under data replaces the whole response; a list under data leaves the full
                // response, status included, as the payload; a missing or other data value becomes
                // a data type error.
                if (map.get("data") instanceof Map) {
                    map = (ArrayMap) map.get("data");
                } else if (map.get("data") instanceof List) {
                    // 列表数据时，整个响应原样回调
                } else {
                    onError(call, OMCError.getDataTypeError());
                    return;
                }

                // Copied into a final local because map is reassigned above and the posted
                // Runnable can only capture an effectively final variable.
                final ArrayMap res = map;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        aaaCallback.onResponse(omcaaaCall, res);
                    }
                });
            }

            @Override
            public void onError(OMCHttpCall call, final OMCError omcError) {
                final OMCAAACall omcaaaCall = new OMCAAACall(call);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        aaaCallback.onError(omcaaaCall, omcError);
                    }
                });
            }
        };

        OMCHttpClient client = new OMCHttpClient();
        switch (method) {
            case GET:
                request = client.GET(header, protocol, host, port, path, params, httpCallback);
                break;
            case POST:
                request = client.POST(header, protocol, host, port, path, params, cmls, httpCallback);
                break;
            default:
                break;
        }

        // Always wraps the result, even a null request from an unknown method code, so cancel() on
        // it then only logs.
        return new OMCAAACall(request);
    }

    /**
     * Used only before a request is sent, so onError gets a null call; it posts like the HTTP path
     * so both kinds of error arrive on the main thread.
     */
    private void onError(@NonNull final OMCAAACallback aaaCallback, final OMCAAACall omcaaaCall,
                         final OMCError omcError) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                aaaCallback.onError(omcaaaCall, omcError);
            }
        });
    }

    private OMCError validateApiName(@NonNull String apiName) {
        // TextUtils.isEmpty treats null and the empty string alike, so both fail here.
        if (TextUtils.isEmpty(apiName)) {
            return OMCError.getAAAAddressError();
        }
        return null;
    }

    private OMCError validateApiParameters(@NonNull Map<String, String> parameter) {
        return null;
    }

    private OMCError validateCallback(@NonNull OMCAAACallback callback) {
        return null;
    }

    /**
     * Accepts only a status that parses to 0. A missing status becomes the text null, fails to
     * parse, is logged and reported with code -1; status 7 with errorMessage x gives
     * getAAAError(7, x), and a missing errorMessage arrives as the text null.
     */
    private OMCError validateAAARes(@NonNull ArrayMap map) {
        String status = String.valueOf(map.get("status"));
        String errorMessage = String.valueOf(map.get("errorMessage"));
        int code = -1;
        try {
            code = Integer.parseInt(status);
            if (code == 0) {
                return null;
            }
        } catch (Exception e) {
            LogUtil.e("portalClient", "Status is not number!", e);
        }

        return OMCError.getAAAError(code, errorMessage);
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches Holder, and JVM class
     * initialization runs that creation once across threads.
     */
    private static final class Holder {
        private static final OMCAAAClient instance = new OMCAAAClient();
    }
}
