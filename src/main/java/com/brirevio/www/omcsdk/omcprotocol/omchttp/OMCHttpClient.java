/*
 * Sends asynchronous GET and POST requests with OkHttp and delivers either a parsed JSON object or
 * a typed error to an OMCHttpCallback. Every public overload goes through request. request builds
 * the URL and headers, sends a POST if a body is present and a GET otherwise, and enqueues the
 * call on a client derived per call with the given timeout. onResponse reads and closes the
 * response, checks that the body is a JSON object, then converts it with OMCJsonUtils. The
 * returned OMCHttpCall lets the caller cancel, and a cancelled call is reported with the cancel
 * error rather than a network error.
 */
package com.brirevio.www.omcsdk.omcprotocol.omchttp;

import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;
import com.brirevio.www.omcsdk.omcutils.OMCJsonUtils;
import com.torsazo.omc.integration.gson.JsonElement;
import com.torsazo.omc.integration.gson.JsonParseException;
import com.torsazo.omc.integration.gson.JsonParser;
import com.torsazo.omc.integration.okhttp3.Call;
import com.torsazo.omc.integration.okhttp3.Callback;
import com.torsazo.omc.integration.okhttp3.FormBody;
import com.torsazo.omc.integration.okhttp3.HttpUrl;
import com.torsazo.omc.integration.okhttp3.MediaType;
import com.torsazo.omc.integration.okhttp3.OkHttpClient;
import com.torsazo.omc.integration.okhttp3.Request;
import com.torsazo.omc.integration.okhttp3.RequestBody;
import com.torsazo.omc.integration.okhttp3.Response;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 异步 HTTP 客户端，请求地址为 protocol://host[:port]path?query，port 为 -1 时使用协议的默认端口。
 * <p>
 * 返回内容须为 JSON 对象，用 {@link OMCJsonUtils#toArrayMap(String)} 解析后交给
 * {@link OMCHttpCallback#onResponse}；回调在工作线程中执行。失败时回调 onError：
 * 非 JSON 对象 {@link OMCError#getDataTypeError()}，HTTP 状态码非 2xx {@link OMCError#getHttpError(int, String)}，
 * 网络/IO 失败 {@link OMCError#getHttpError(String)}，已取消 {@link OMCError#getHttpCancelError()}。
 * <p>
 * timeout 的单位是秒，连接、读、写各自使用该值；不带 timeout 的方法使用 30 秒。
 * 秒是 OMCPortalClient(30)、OMCCustomAPI(10)、上传(30) 以及 HttpDownload 所用的单位；
 * OMCInterHttpClient 的超时以毫秒计，它换算成秒后传入。
 */
public class OMCHttpClient {
    private static final String TAG = "OMCHttpClient";
    private static final long DEFAULT_TIMEOUT = 30;
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Single base client; request derives per-call clients from it with newBuilder, which shares
     * its connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public OMCHttpCall GET(Map<String, String> headers, String protocol, String host, int port, String path,
                           Map<String, String> queryParameters, OMCHttpCallback callback) {
        return GET(headers, protocol, host, port, path, queryParameters, DEFAULT_TIMEOUT, callback);
    }

    public OMCHttpCall GET(Map<String, String> headers, String protocol, String host, int port, String path,
                           Map<String, String> queryParameters, long timeout, OMCHttpCallback callback) {
        return request(headers, protocol, host, port, path, queryParameters, null, timeout, callback);
    }

    /**
     * @param body 原样发送，Content-Type 为 application/json
     */
    public OMCHttpCall POST(Map<String, String> headers, String protocol, String host, int port, String path,
                            Map<String, String> queryParameters, String body, OMCHttpCallback callback) {
        return POST(headers, protocol, host, port, path, queryParameters, body, DEFAULT_TIMEOUT, callback);
    }

    public OMCHttpCall POST(Map<String, String> headers, String protocol, String host, int port, String path,
                            Map<String, String> queryParameters, String body, long timeout, OMCHttpCallback callback) {
        // A null body is sent as an empty JSON-typed body, so this overload always produces a
        // POST, never a GET.
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, body == null ? "" : body);
        return request(headers, protocol, host, port, path, queryParameters, requestBody, timeout, callback);
    }

    /**
     * @param formBody 以 application/x-www-form-urlencoded 表单发送
     */
    public OMCHttpCall POST(Map<String, String> headers, String protocol, String host, int port, String path,
                            Map<String, String> queryParameters, Map<String, String> formBody, long timeout,
                            OMCHttpCallback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        if (formBody != null) {
            for (Map.Entry<String, String> entry : formBody.entrySet()) {
                // Null form values become empty strings, so {a=null} is sent as a=.
                builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return request(headers, protocol, host, port, path, queryParameters, builder.build(), timeout, callback);
    }

    /**
     * body 为 null 时发 GET，否则发 POST。地址无效时同步回调 onError 并返回 null。
     */
    OMCHttpCall request(Map<String, String> headers, String protocol, String host, int port, String path,
                        Map<String, String> queryParameters, RequestBody body, long timeout,
                        final OMCHttpCallback callback) {
        Request.Builder builder = new Request.Builder();
        try {
            // HttpUrl.Builder throws IllegalArgumentException for a scheme other than http or
            // https, an invalid host, or a path not starting with "/". Invalid header names or
            // values below are caught the same way.
            HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme(protocol).host(host).encodedPath(path);
            // -1 leaves the scheme's default port, for example 443 for https.
            if (port != -1) {
                urlBuilder.port(port);
            }
            if (queryParameters != null) {
                for (Map.Entry<String, String> entry : queryParameters.entrySet()) {
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            builder.url(urlBuilder.build());
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG, "invalid request " + protocol + "://" + host + ":" + port + path, e);
            // This error is reported on the calling thread before any call exists, so the callback
            // gets a null call and request returns null.
            callback.onError(null, OMCError.getHttpError(e.getMessage()));
            return null;
        }
        if (body != null) {
            builder.post(body);
        }
        // The same number of seconds applies to connect, read and write separately, so a whole
        // request can take longer than timeout in total.
        OkHttpClient client = CLIENT.newBuilder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .build();
        Call call = client.newCall(builder.build());
        final OMCHttpCall omcHttpCall = new OMCHttpCall(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Both network failures and cancellation arrive here; ioError tells them apart.
                callback.onError(omcHttpCall, ioError(call, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String content;
                try {
                    // A non-2xx status is reported with its code and message, and the body is not
                    // read.
                    if (!response.isSuccessful()) {
                        callback.onError(omcHttpCall, OMCError.getHttpError(response.code(), response.message()));
                        return;
                    }
                    content = response.body().string();
                } catch (IOException e) {
                    callback.onError(omcHttpCall, ioError(call, e));
                    return;
                } finally {
                    // The finally block closes the response on every path, including the early
                    // error returns above, so the connection is released.
                    response.close();
                }
                // Unparseable text is rejected here, and so are valid JSON arrays or plain values,
                // because only a top-level object passes.
                if (!isJsonObject(content)) {
                    LogUtil.e(TAG, "response is not a JSON object: " + content);
                    callback.onError(omcHttpCall, OMCError.getDataTypeError());
                    return;
                }
                callback.onResponse(omcHttpCall, OMCJsonUtils.toArrayMap(content));
            }
        });
        return omcHttpCall;
    }

    private static OMCError ioError(Call call, IOException e) {
        // Checking isCanceled first means a cancelled call, which OkHttp reports as an
        // IOException, gets the cancel error and is not logged.
        if (call.isCanceled()) {
            return OMCError.getHttpCancelError();
        }
        LogUtil.e(TAG, "request fail: " + call.request().url(), e);
        return OMCError.getHttpError(e.getMessage());
    }

    private static boolean isJsonObject(String content) {
        try {
            // Gson parses the text here only to check its top-level type; OMCJsonUtils parses the
            // same text again afterwards.
            JsonElement element = JsonParser.parseString(content);
            return element.isJsonObject();
        } catch (JsonParseException e) {
            return false;
        }
    }
}
