/*
 * Sends one report as an asynchronous JSON POST. request resolves the base URL from
 * OMCServiceConfig, appends reportName as a path segment, adds device and app info to the body and
 * enqueues the call on a shared OkHttpClient. Every outcome, success or error, is posted to the
 * main thread through mainHandler rather than delivered on OkHttp's threads.
 */
package com.brirevio.www.report.http;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;
import com.brirevio.www.omcsdk.omcutils.OMCServiceConfig;
import com.brirevio.www.report.util.DataUtil;
import com.torsazo.omc.integration.okhttp3.Call;
import com.torsazo.omc.integration.okhttp3.Callback;
import com.torsazo.omc.integration.okhttp3.HttpUrl;
import com.torsazo.omc.integration.okhttp3.MediaType;
import com.torsazo.omc.integration.okhttp3.OkHttpClient;
import com.torsazo.omc.integration.okhttp3.Request;
import com.torsazo.omc.integration.okhttp3.RequestBody;
import com.torsazo.omc.integration.okhttp3.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报客户端：把一份上报加上设备信息和应用信息，以 JSON POST 到上报服务器的 &lt;地址&gt;/&lt;reportName&gt;。
 * 上报服务器地址与 SDK 其它服务器地址一样是设置：OMCServiceConfig.setReportBaseUrl。
 * 服务器以 2xx 和 JSON 应答为成功；失败按 OMCError 的 http 错误码回调，结果都在主线程回调。
 */
public class ReportClient {

    private static final String TAG = "ReportClient";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * The holder class defers creating the OkHttpClient until the first request and shares it
     * across all ReportClient instances.
     */
    private static final class Holder {
        private static final OkHttpClient client = new OkHttpClient();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void request(String reportName, JSONObject body, final HttpCallBack callBack) {
        String baseUrl = OMCServiceConfig.getInstance().getReportBaseUrl();
        // A missing or unparsable base URL fails at once, with no network call, through the same
        // main-thread error path.
        HttpUrl base = baseUrl == null ? null : HttpUrl.parse(baseUrl);
        if (base == null) {
            onError(callBack, OMCError.getHttpError("上报服务器地址无效：" + baseUrl));
            return;
        }
        // addPathSegment encodes reportName as a single segment, so a slash in it is escaped
        // rather than adding a path level.
        HttpUrl url = base.newBuilder().addPathSegment(reportName).build();
        try {
            JSONObject deviceInfo = new JSONObject();
            deviceInfo.put("manufacturer", Build.MANUFACTURER);
            deviceInfo.put("model", Build.MODEL);
            deviceInfo.put("osVersion", Build.VERSION.RELEASE);
            deviceInfo.put("sdkInt", Build.VERSION.SDK_INT);
            // The caller's body object is changed in place: deviceInfo and appInfo are added,
            // replacing any keys of the same names.
            body.put("deviceInfo", deviceInfo);
            JSONObject appInfo = new JSONObject();
            appInfo.put("packageName", DataUtil.getInstance().getPackageName());
            appInfo.put("versionName", DataUtil.getInstance().getVersionName());
            body.put("appInfo", appInfo);
        } catch (JSONException e) {
            // A JSON failure here is only logged; the request still goes out with whatever was
            // added.
            e.printStackTrace();
        }
        LogUtil.d(TAG, url + " " + body);

        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, body.toString())).build();
        Holder.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onError(callBack, OMCError.getHttpError(e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final JSONObject json;
                try {
                    // The body is read before the status check so that the text of an error
                    // response reaches onError together with the HTTP code.
                    String text = response.body().string();
                    if (!response.isSuccessful()) {
                        onError(callBack, OMCError.getHttpError(response.code(), text));
                        return;
                    }
                    // A 2xx response whose body is not a JSON object is reported as a data type
                    // error.
                    json = new JSONObject(text);
                } catch (IOException e) {
                    onError(callBack, OMCError.getHttpError(e.toString()));
                    return;
                } catch (JSONException e) {
                    onError(callBack, OMCError.getDataTypeError());
                    return;
                } finally {
                    // Runs on every path, including the early returns, so each response is closed.
                    response.close();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(json);
                    }
                });
            }
        });
    }

    /**
     * callBack must be non-null here and in the success path, since both call it without a check.
     */
    private void onError(final HttpCallBack callBack, final OMCError error) {
        LogUtil.e(TAG, error.toString());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(error.getErrorCode(), error.getErrorMsg());
            }
        });
    }

    public interface HttpCallBack {

        void onSuccess(JSONObject response);

        void onError(int code, String msg);
    }
}
