/*
 * Sends launcher API requests and turns their replies into callbacks. A request checks the API
 * name and base URL, splits the URL into protocol, host, port and path, appends the API name to
 * the path, merges caller parameters with the shared public ones from OMCLauncherParameter, and
 * hands everything to OMCHttpClient as GET or POST. A reply needs a numeric status of 0 and a map
 * or list under data before onResponse runs; failures found here go to onError. Callbacks are
 * posted to the main looper unless the caller opts out.
 */
package com.brirevio.www.omcsdk.launcher.omcLauncherM;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.brirevio.www.omcsdk.launcher.launcherutils.OMCLauncherSeverConfig;
import com.brirevio.www.omcsdk.launcher.publicparameter.OMCLauncherParameter;
import com.brirevio.www.omcsdk.omcprotocol.omchttp.OMCHttpCall;
import com.brirevio.www.omcsdk.omcprotocol.omchttp.OMCHttpCallback;
import com.brirevio.www.omcsdk.omcprotocol.omchttp.OMCHttpClient;
import com.brirevio.www.omcsdk.omcutils.OMCError;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 *
 * 主要用于launcher 接口
 */
public class OMCLauncherClient {

    private static final String TAG = OMCLauncherClient.class.getSimpleName();


    /**
     * Values for the method argument; any other value sends nothing.
     */
    public static final int GET = 1;
    public static final int POST = 2;

    /**
     * Source-only marker on the method parameter; it performs no range check by itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface METHOD{}



    private static final class Holder {
        private static final OMCLauncherClient HOLDER = new OMCLauncherClient();
    }

    public static OMCLauncherClient getHolder() {
        return Holder.HOLDER;
    }

    private OMCLauncherClient() {
        initPublicParam();
    }

    /**
     * Shared by validation failures and the HTTP callback so both follow the thread choice. With a
     * Handler the callback is posted and runs later, possibly after the request method has already
     * returned null; without one it runs on the current thread. launcherCall is null for failures
     * found before sending.
     */
    public static void onError(Handler mainHandler, OMCLauncherCallback launcherCallback, OMCLauncherCall launcherCall, OMCError omcError) {
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    launcherCallback.onError(launcherCall, omcError);
                }
            });
        }
        else {
            launcherCallback.onError(launcherCall, omcError);
        }
    }


    private OMCError validateApiName(String apiName) {
        // TextUtils.isEmpty treats both null and "" as missing.
        if (TextUtils.isEmpty(apiName)) {
            return OMCError.getLauncherParameterError(apiName);
        }
        else {
            return null;
        }
    }

    /**
     * @return 返回 null为不错误
     */
    private OMCError validatePortalRes(ArrayMap resMap) {
        // String.valueOf turns a missing status into the text "null", which then fails parseInt
        // and is reported as an exception error instead of crashing.
        String status = String.valueOf(resMap.get("status"));
        String errorMsg = String.valueOf(resMap.get("errorMessage"));

        int statusInt;
        try {
            statusInt = Integer.parseInt(status);
        } catch (Exception e) {
            Log.e(TAG, "Status is not number!", e);
            return OMCError.getOMCLauncherErrorException(e);
        }
        // Only status 0 counts as success; status 5, for example, becomes a launcher HTTP error
        // carrying 5 and the errorMessage text, which reads "null" when that entry is absent.
        if (statusInt == 0) {
            return null;
        }
        else {
            return OMCError.getLauncherHttpError(statusInt, errorMsg);
        }
    }

    public OMCError getLauncherAddressError(String msg) {
        return OMCError.getLauncherAddressError(msg);
    }

    /**
     * 执行launcher 信息查询 调用默认的serverConfig的地址
     * @param apiName api名称
     * @param paramMap 参数
     * @param method 方式
     * @param launcherCallback 结果回调
     * @return call钩子
     */
    public OMCLauncherCall omcLauncherRequest(String apiName, Map<String, String> paramMap,
                                              @OMCLauncherClient.METHOD int method,
                                              OMCLauncherCallback launcherCallback) {
        // Defaults to delivering callbacks on the main thread.
        return omcLauncherRequest(apiName, paramMap, method, true, launcherCallback);
    }

    /**
     * 执行launcher 信息查询 调用默认的serverConfig的地址
     * @param apiName api名称
     * @param paramMap 参数
     * @param method 方式
     * @param callbackInMainThread 回调是否在main
     * @param launcherCallback 结果回调
     * @return call钩子
     */
    public OMCLauncherCall omcLauncherRequest(String apiName, Map<String, String> paramMap,
                                              @OMCLauncherClient.METHOD int method,
                                              boolean callbackInMainThread,
                                              final OMCLauncherCallback launcherCallback) {
        // The base URL is read at call time, so a later setBaseLauncherUrl affects only requests
        // made after it.
        return omcLauncherRequest(OMCLauncherSeverConfig.getHolder().getBaseLauncherUrl(), apiName, paramMap, method ,callbackInMainThread, launcherCallback);
    }

    /**
     * 执行launcher 信息查询
     * @param baseLauncherUrl launcher server地址
     * @param apiName api名称
     * @param paramMap 参数
     * @param method 方式
     * @param launcherCallback 结果回调
     * @param callbackInMainThread 回调是否在main
     * @return call钩子
     */
    public OMCLauncherCall omcLauncherRequest(String baseLauncherUrl, String apiName, Map<String, String> paramMap,
                                              int method,
                                              boolean callbackInMainThread,
                                              final OMCLauncherCallback launcherCallback) {
        // A new Handler on the main Looper is made per request; if it stays null, each callback
        // runs on whatever thread reports the result.
        Handler mainHandler = null;
        if (callbackInMainThread) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        OMCError omcError = validateApiName(apiName);
        if (omcError != null) {
            onError(mainHandler, launcherCallback, null, omcError);
            // No call object exists yet, so null is returned and the error callback gets a null
            // call.
            return null;
        }

        if (paramMap == null) {
            // Replaced so that the later putAll never receives null.
            paramMap = new ArrayMap<>();
        }
        // Catches the configuration's empty default before URL parsing is attempted.
        if (TextUtils.isEmpty(baseLauncherUrl)){
            omcError = getLauncherAddressError("Launcher baseLauncherUrl =  " + baseLauncherUrl);
            onError(mainHandler, launcherCallback,null, omcError);
            return null;
        }

        // Passed to the HTTP client empty; no headers are added here.
        Map<String, String> headParameter = new ArrayMap<>();

        String urlPath = null;
        URL url;
        try {
            url = new URL(baseLauncherUrl);
        } catch (MalformedURLException e) {
            omcError = getLauncherAddressError("Launcher url error " + e.getMessage());
            onError(mainHandler, launcherCallback,null, omcError);
            return null;
        }

        String protocol = url.getProtocol();
        String server = url.getHost();
        // getPort gives -1 when the URL names no port, and that value is passed on unchanged.
        int port = url.getPort();
        if (url.getPath().endsWith("/")){
            urlPath = url.getPath() + apiName;
        }else {
            urlPath = url.getPath() + "/" + apiName;
        }

        Map<String, String> parameter = new ArrayMap<>();
        // Public parameters are added after the caller's, so on a duplicate key the public value
        // wins.
        parameter.putAll(paramMap);
        parameter.putAll(OMCLauncherParameter.getHolder().getParameters());

        // An effectively final copy, so the anonymous callback below can capture it.
        final Handler finalMainHandler = mainHandler;
        OMCHttpCallback callback = new OMCHttpCallback() {
            @Override
            public void onError(OMCHttpCall httpCall, OMCError omcError) {
                // Each callback builds its own wrapper around httpCall, separate from the one
                // returned to the caller.
                OMCLauncherCall call = new OMCLauncherCall(httpCall);
                OMCLauncherClient.onError(finalMainHandler, launcherCallback, call, omcError);
            }

            @Override
            public void onResponse(OMCHttpCall httpCall, final ArrayMap resMap) {
                // Status failures go through this callback's own onError, so they follow the same
                // thread routing.
                OMCError omcError = validatePortalRes(resMap);
                if (omcError != null) {
                    onError(httpCall, omcError);
                    return;
                }
                ArrayMap finalDataMap;
                Object data = resMap.get("data");
                // A map under data is passed on by itself. A list makes the whole reply the
                // result, so the list is still reachable under data. Anything else, including a
                // missing data entry, is a data type error.
                if (data instanceof Map) {
                    finalDataMap = (ArrayMap) resMap.get("data");
                }
                else if (data instanceof List) {
                    finalDataMap = resMap;
                }
                else {
                    onError(httpCall, OMCError.getLauncherDataTypeError("onResponse dataMap error"));
                    return;
                }

                final OMCLauncherCall omcLauncherCall = new OMCLauncherCall(httpCall);
                if (finalMainHandler != null) {
                    finalMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                                launcherCallback.onResponse(omcLauncherCall, finalDataMap);
                        }
                    });
                } else {
                    launcherCallback.onResponse(omcLauncherCall, finalDataMap);
                }
            }
        };

        // A new HTTP client is created for each request.
        OMCHttpClient omcHttpClient = new OMCHttpClient();
        OMCHttpCall omcHttpCall = null;
        // A method other than GET or POST leaves omcHttpCall null: nothing is sent, no callback
        // fires, and the returned call's cancel only logs.
        switch (method) {
            case GET:
                omcHttpCall = omcHttpClient.GET(headParameter, protocol, server, port, urlPath, parameter, callback);
                break;
            case POST:
                omcHttpCall = omcHttpClient.POST(headParameter, protocol, server, port, urlPath, parameter, "postTest", callback);
                break;
            default:
                break;
        }

        // Returned as soon as the request is handed off; results arrive later through
        // launcherCallback.
        return new OMCLauncherCall(omcHttpCall);
    }

    /**
     * 初始化共参
     */
    private void initPublicParam() {

    }



}
