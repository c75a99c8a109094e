/*
 * Downloads a file over HTTP GET into a local file and reports the outcome through caller-supplied
 * callbacks. A Builder gathers the URL, optional API path segment, query parameters, headers,
 * target file, unzip and MD5 settings, then build() freezes them into an immutable instance.
 * download() and downloadZip() differ only in the callback wrapper they create:
 * DefaultOMCDownloadCall, or ZipOMCDownloadCall, which also gets the unzip, MD5 and delete
 * settings. Both go through downloadGet, which splits the URL, creates the target file, builds an
 * OkHttp client with 30-second timeouts and enqueues the request asynchronously. When main-thread
 * delivery is requested, one Handler is shared by the callback wrapper and the progress
 * interceptor.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.download;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.brirevio.www.omcsdk.launcher.exhibition.download.callbacks.DefaultOMCDownloadCall;
import com.brirevio.www.omcsdk.launcher.exhibition.download.callbacks.HttpDownLoadCall;
import com.brirevio.www.omcsdk.launcher.exhibition.download.callbacks.OMCDownloadCall;
import com.brirevio.www.omcsdk.launcher.exhibition.download.callbacks.ProgressResponseBody;
import com.brirevio.www.omcsdk.launcher.exhibition.download.callbacks.ZipOMCDownloadCall;
import com.brirevio.www.omcsdk.launcher.exhibition.download.utils.DownloadFactory;
import com.brirevio.www.omcsdk.launcher.exhibition.download.utils.DownloadUtils;
import com.brirevio.www.omcsdk.omcprotocol.omchttp.OMCHttpCall;
import com.brirevio.www.omcsdk.omcutils.OMCError;
import com.torsazo.omc.integration.okhttp3.Call;
import com.torsazo.omc.integration.okhttp3.Interceptor;
import com.torsazo.omc.integration.okhttp3.OkHttpClient;
import com.torsazo.omc.integration.okhttp3.Request;
import com.torsazo.omc.integration.okhttp3.RequestBody;
import com.torsazo.omc.integration.okhttp3.Response;

import java.io.IOException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Instances are created only through builder(); every field is final, so one instance can start
 * several downloads with the same settings.
 */
public final class HttpDownload {

    private static final String FORWARD_SLASH = "/";
    private static final String TAG = "HttpDownload";
    private final String url;
    private final String unZipFilePath;
    private final String downloadFileResPath;
    private final String downloadFileResName;
    /**
     * When true, downloadZip() refuses to start unless unZipFilePath is non-empty.
     */
    private final boolean isUnZipFile;
    /**
     * Decides whether getMainHandler() returns a Handler or null, which in turn decides whether
     * callbacks and progress are posted or invoked directly.
     */
    private final boolean isMainThreadCall;
    private final String apiName;
    private final Map<String, String> apiParametersMap;
    private final ArrayMap<String, String> headerMap;
    private final OMCDownloadInterCall<String> omcDownloadInterCall;
    private final ProgressInterListener progressInterListener;
    private final String mMd5;
    /**
     * Passed unchanged to ZipOMCDownloadCall; the Builder default is 1.
     */
    private final int delType;

    private HttpDownload(Builder builder) {
        url = builder.url;

        unZipFilePath = builder.unZipFilePath;
        isUnZipFile = builder.isUnZipFile;

        downloadFileResPath = builder.downloadFileResPath;
        downloadFileResName = builder.downloadFileResName;
        isMainThreadCall = builder.isMainThreadCall;

        omcDownloadInterCall = builder.omcDownloadInterCall;
        progressInterListener = builder.progressInterListener;

        apiName = builder.apiName;
        headerMap = builder.headerMap;
        apiParametersMap = builder.apiParametersMap;

        delType = builder.delType;
        mMd5 = builder.md5;
    }

    /**
     * Walks the ArrayMap by index, so each entry becomes one request header in map order.
     */
    private void addHeader(Request.Builder builder, ArrayMap<String, String> arrayMap) {
        int arrayMapSize = arrayMap.size();
        for (int arrayMapIndex = 0; arrayMapIndex < arrayMapSize; arrayMapIndex++) {
            builder.addHeader(arrayMap.keyAt(arrayMapIndex),
                    arrayMap.valueAt(arrayMapIndex));
        }
    }

    /**
     * Appends each entry as an encoded query parameter after any query already set on the builder.
     */
    private void addQueryParameter(Uri.Builder uriBuilder, ArrayMap<String, String> arrayMap) {
        int arrayMapSize = arrayMap.size();
        for (int arrayMapIndex = 0; arrayMapIndex < arrayMapSize; arrayMapIndex++) {
            uriBuilder.appendQueryParameter(arrayMap.keyAt(arrayMapIndex),
                    arrayMap.valueAt(arrayMapIndex));
        }
    }

    /**
     * Wraps each network response body in a ProgressResponseBody so reads report progress to
     * progressInterListener, through the given Handler or directly when it is null.
     */
    private Interceptor buildNetworkInterceptor(Handler handler) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The request is sent unchanged; only the response body is replaced.
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), handler, progressInterListener))
                        .build();
            }
        };
    }

    /**
     * The same limit applies to connect, read and write; downloadGet passes 30, giving 30-second
     * timeouts.
     */
    private OkHttpClient.Builder buildOkHttpClientBuilder(long timeSecLong) {
        return new OkHttpClient.Builder()
                .connectTimeout(timeSecLong, TimeUnit.SECONDS)
                .readTimeout(timeSecLong, TimeUnit.SECONDS)
                .writeTimeout(timeSecLong, TimeUnit.SECONDS);
    }

    /**
     * The port is normalised by DownloadUtils.checkPort before being joined to the host, so the
     * authority is always written as "host:port".
     */
    private Uri.Builder buildUriBuilder(String protocol, String host, String path, int port) {
        int newPort = DownloadUtils.checkPort(port);
        return new Uri.Builder()
                .scheme(protocol)
                .encodedAuthority(host + ":" + newPort)
                .encodedPath(path);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Reports a zip-download precondition failure the same way as any external error: posted to
     * the handler if present.
     */
    private void dealDownloadZipErrorCall(Handler handler,
                                          OMCDownloadInterCall<String> omcDownloadInterCall, OMCHttpCall omcHttpCall,
                                          OMCError omcError) {
        dealExternalDownloadErrorCall(handler, omcDownloadInterCall, omcHttpCall, omcError);
    }

    /**
     * A null callback means no one is listening, so the error is dropped and the caller only sees
     * the null return.
     */
    private void dealError(OMCDownloadCall omcDownloadCall, OMCHttpCall call, OMCError omcError) {
        if (omcDownloadCall != null) {
            omcDownloadCall.onError(call, omcError);
        }
    }

    private void dealExternalDownloadErrorCall(Handler handler,
                                               final OMCDownloadInterCall<String> omcDownloadInterCall,
                                               final OMCHttpCall omcHttpCall,
                                               final OMCError omcError) {
        // With a Handler the error reaches the listener on the Handler's thread; without one it
        // runs synchronously on the calling thread.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dealExternalDownloadErrorCall(omcDownloadInterCall, omcHttpCall, omcError);
                }
            });
        } else {
            dealExternalDownloadErrorCall(omcDownloadInterCall, omcHttpCall, omcError);
        }
    }

    /**
     * Splits the configured URL into parts, extends the path and copies the parameters before
     * handing off to the full downloadGet; returns null if the URL cannot be parsed.
     */
    private OMCHttpCall downloadGet(OMCDownloadCall<String> omcDownloadCall, Handler downloadHandler) {
        URL urlU = DownloadFactory.buildURL(url);
        if (urlU == null) {
            dealError(omcDownloadCall, null, OMCError.getLauncherDownloadError(
                    "download interBaseURL create throw MalformedURLException"));
            return null;
        } else {
            String upgradeProtocol = urlU.getProtocol();
            String host = urlU.getHost();
            // java.net.URL reports -1 here when the URL has no explicit port, and checkPort
            // receives that value as is.
            int upgradePort = urlU.getPort();
            // Append the API name to the URL path, adding a separator if needed
            String path;
            if (apiName != null) {
                if (urlU.getPath().endsWith(FORWARD_SLASH)) {
                    path = urlU.getPath() + apiName;
                } else {
                    path = urlU.getPath() + FORWARD_SLASH + apiName;
                }
            } else {
                path = urlU.getPath();
            }
            // An empty or null parameter map leaves this null so nothing is appended; otherwise
            // the copy isolates the request from later changes to the caller's map.
            ArrayMap<String, String> upgradeQueryParams = null;
            if (apiParametersMap!= null && !apiParametersMap.isEmpty()) {
                upgradeQueryParams = new ArrayMap<>(apiParametersMap.size());
                upgradeQueryParams.putAll(apiParametersMap);
            }
            return downloadGet(upgradeProtocol, host, upgradePort, path, upgradeQueryParams,
                    30, downloadHandler, omcDownloadCall);
        }
    }

    private OMCHttpCall downloadPost(String protocol, String host, int port, String path,
                                     ArrayMap<String, String> queryParams, RequestBody requestBody,
                                     long timeSecLong, OMCDownloadCall<String> omcDownloadCall) {

        OMCError omcError = validateInputData(protocol, host, path, queryParams, timeSecLong);
        if (omcError != null) {
            dealError(omcDownloadCall, null, omcError);
            return null;
        }
        String newFilePath = DownloadUtils.createFile(downloadFileResPath, downloadFileResName);
        if (TextUtils.isEmpty(newFilePath)) {
            dealError(omcDownloadCall, null,
                    OMCError.getOMCLauncherVariableError("\u751f\u57ce\u7684\u53d8\u91cf newFilePath = " + newFilePath + " , downloadPost()"));
            return null;
        }

        OkHttpClient.Builder okHttpClientBuilder = buildOkHttpClientBuilder(timeSecLong);
        if (progressInterListener != null) {
            okHttpClientBuilder.addNetworkInterceptor(buildNetworkInterceptor(null));
        }
        Uri.Builder uriBuilder = buildUriBuilder(protocol, host, path, port);
        if (queryParams != null && queryParams.size() > 0) {
            addQueryParameter(uriBuilder, queryParams);
        }
        String upgradeURL = uriBuilder.build().toString();
        Request.Builder upgradeRequestBuilder = new Request.Builder().url(upgradeURL);
        if (headerMap != null) {
            addHeader(upgradeRequestBuilder, headerMap);
        }
        if (requestBody != null) {
            upgradeRequestBuilder.post(requestBody);
        }
        Call call = okHttpClientBuilder.build().newCall(upgradeRequestBuilder.build());
        call.enqueue(HttpDownLoadCall.build(omcDownloadCall, newFilePath));
        return new OMCHttpCall(call);
    }

    /**
     * Builds a ZipOMCDownloadCall carrying the unzip, MD5 and delete settings, then starts the
     * same GET path as download().
     */
    private OMCHttpCall startZipDownload() {
        OMCHttpCall omcHttpCall;
        // The same Handler goes to the zip callback and, through downloadGet, to the progress
        // interceptor, so both deliver on one thread.
        Handler downloadHandler = getMainHandler();
        OMCDownloadCall<String> upgradeOMCDownloadCall = null;
        // Without an external listener no wrapper is created and the download runs with a null
        // callback, so errors are silently dropped.
        if (omcDownloadInterCall != null) {
            ZipOMCDownloadCall zipOMCDownloadCall = new ZipOMCDownloadCall.Builder()
                    .setOmcDownloadInterCall(omcDownloadInterCall)
                    .setMainHandler(downloadHandler)
                    .setDelType(delType)
                    .setUnZipFile(isUnZipFile)
                    .setMd5(mMd5)
                    .setUnZipFilePath(unZipFilePath).build();
            upgradeOMCDownloadCall = zipOMCDownloadCall;
        }
        omcHttpCall = downloadGet(upgradeOMCDownloadCall, downloadHandler);
        return omcHttpCall;
    }

    /**
     * Creates a new Handler from DownloadFactory on each call rather than caching one.
     */
    private Handler getMainHandler() {
        if (isMainThreadCall) {
            return DownloadFactory.buildMainHandler();
        }
        return null;
    }

    /**
     * Only the timeout is checked: a negative value produces a parameter error, and the other
     * arguments are accepted as given.
     */
    private OMCError validateInputData(String protocol, String host, String path,
                                       ArrayMap<String, String> queryParams, Long timeSecLong) {

        if (timeSecLong < 0){
            return OMCError.getLauncherDownloadParameterError(
                    " timeSecLong = " + timeSecLong + " , validateInputData()");
        }
        return null;
    }

    /**
     * Starts a plain download whose result goes to omcDownloadInterCall through
     * DefaultOMCDownloadCall; returns the in-flight call, or null when setup failed.
     */
    public OMCHttpCall download() {

        Handler downloadHandler = getMainHandler();
        OMCDownloadCall<String> upgradeOMCDownloadCall = null;
        if (omcDownloadInterCall != null) {
            DefaultOMCDownloadCall defaultOMCDownloadCall =
                    new DefaultOMCDownloadCall(downloadHandler, omcDownloadInterCall);
            upgradeOMCDownloadCall = defaultOMCDownloadCall;
        }
        // On setup failure the listener gets onError with a null call and this method returns
        // null.
        OMCHttpCall omcHttpCall = downloadGet(upgradeOMCDownloadCall,downloadHandler);
        return omcHttpCall;
    }
    /**
     * Same request path as download(), but the result is handled by the zip callback.
     */
    public  OMCHttpCall downloadZip(){
        if (isUnZipFile) {
            // Unzipping needs a destination, so an empty path is reported to the listener and no
            // request is made.
            if(TextUtils.isEmpty(unZipFilePath)) {
                OMCError omcError = OMCError.getLauncherDownloadParameterError(
                        "unZipFilePath =  " + unZipFilePath + ", downloadZip()");
                Handler handler = getMainHandler();
                dealDownloadZipErrorCall(handler, omcDownloadInterCall, null, omcError);
                return null;
            } else {
                return startZipDownload();
            }
        } else {
            return startZipDownload();
        }
    }

    /**
     * Final delivery step for external errors; a missing listener means the error is ignored.
     */
    private void dealExternalDownloadErrorCall(OMCDownloadInterCall<String> omcDownloadInterCall,
                                               OMCHttpCall omcHttpCall, OMCError omcError) {
        if (omcDownloadInterCall != null) {
            omcDownloadInterCall.onError(omcHttpCall, omcError);
        }
    }

    /**
     * Performs validation, target-file creation, client and URI construction, then enqueues
     * asynchronously; each failure before enqueueing is reported through dealError and yields
     * null.
     */
    private OMCHttpCall downloadGet(String protocol, String host, int port, String path,
                                    ArrayMap<String, String> queryParams, long timeSecLong,
                                    Handler downloadHandler, OMCDownloadCall<String> omcDownloadCall) {

        // The call is cut short before any file or network work if the timeout is negative.
        OMCError omcError = validateInputData(protocol, host, path, queryParams, timeSecLong);
        if (omcError != null) {
            dealError(omcDownloadCall, null, omcError);
            return null;
        }
        // DownloadUtils.createFile must return a non-empty path; an empty result stops the
        // download before any network call.
        String newFilePath = DownloadUtils.createFile(downloadFileResPath, downloadFileResName);
        if (TextUtils.isEmpty(newFilePath)) {
            dealError(omcDownloadCall, null,
                    OMCError.getOMCLauncherVariableError("\u751f\u6210\u7684\u53d8\u91cf newFilePath = " + newFilePath + " , downloadGet()"));
            return null;
        }

        // A fresh client is built per request, so interceptors added here affect only this
        // download.
        OkHttpClient.Builder okHttpClientBuilder = buildOkHttpClientBuilder(timeSecLong);
        if (progressInterListener != null) {
            // The interceptor is only installed when a listener exists, so progress wrapping costs
            // nothing otherwise.
            okHttpClientBuilder.addNetworkInterceptor(buildNetworkInterceptor(downloadHandler));
        }
        // The authority is rebuilt from host and normalised port, and the path is set already
        // encoded.
        Uri.Builder uriBuilder = buildUriBuilder(protocol, host, path, port);
        // Keeps any query string already present in the configured URL; parameters are appended.
        uriBuilder.encodedQuery(DownloadFactory.buildURL(url).getQuery());
        // This check suffices: the caller passes either null or a non-empty copy.
        if (queryParams != null) {
            addQueryParameter(uriBuilder, queryParams);
        }
        String upgradeURL = uriBuilder.build().toString();
        Request.Builder upgradeRequestBuilder = new Request.Builder().url(upgradeURL);
        if (headerMap != null) {
            addHeader(upgradeRequestBuilder, headerMap);
        }
        // Headers from headerMap are applied; the request stays a GET because no body is set.
        Call call = okHttpClientBuilder.build().newCall(upgradeRequestBuilder.build());
        // The request runs on OkHttp's dispatcher; HttpDownLoadCall gets the callback and the
        // created file path, and this method returns immediately.
        call.enqueue(HttpDownLoadCall.build(omcDownloadCall, newFilePath));
        return new OMCHttpCall(call);
    }

    /**
     * Result listener for callers; T is String for every download started here.
     */
    public interface OMCDownloadInterCall<T> {
        void onResponse(OMCHttpCall OMCHttpCall, T t);
        void onError(OMCHttpCall OMCHttpCall, OMCError omcError);
    }

    /**
     * Collects settings for one HttpDownload; build() reads the fields directly, so the field
     * values at that moment are what the instance keeps.
     */
    public final static class Builder {
        private String url;
        private String unZipFilePath;
        boolean isUnZipFile;
        private String downloadFileResPath;
        private String downloadFileResName;
        boolean isMainThreadCall;
        private String apiName;
        private Map<String, String> apiParametersMap;
        private ArrayMap<String, String> headerMap;
        private ProgressInterListener progressInterListener;
        private OMCDownloadInterCall<String> omcDownloadInterCall;
        private String md5;
        /**
         * Default delete type handed to ZipOMCDownloadCall when setDelType is never called.
         */
        int delType = 1;

        public HttpDownload build() {
            return new HttpDownload(this);
        }

        public Builder setApiName(String apiName) {
            this.apiName = apiName;
            return this;
        }

        public Builder setApiParametersMap(Map<String, String> apiParametersMap) {
            this.apiParametersMap = apiParametersMap;
            return this;
        }

        public Builder setDelType(int type){
            this.delType = type;
            return this;
        }

        public Builder setDownloadFileResName(String downloadFileResName) {
            this.downloadFileResName = downloadFileResName;
            return this;
        }

        public Builder setDownloadFileResPath(String downloadFileResPath) {
            this.downloadFileResPath = downloadFileResPath;
            return this;
        }

        public Builder setHeaderMap(ArrayMap<String, String> headerMap) {
            this.headerMap = headerMap;

            return this;
        }

        public Builder setMainThreadCall(boolean mainThreadCall) {
            isMainThreadCall = mainThreadCall;
            return this;
        }

        public Builder setMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder setOmcDownloadInterCall(OMCDownloadInterCall<String> omcDownloadInterCall) {
            this.omcDownloadInterCall = omcDownloadInterCall;
            return this;
        }

        public Builder setProgressInterListener(ProgressInterListener progressInterListener) {
            this.progressInterListener = progressInterListener;

            return this;
        }

        public Builder setUnZipFile(boolean unZipFile) {
            isUnZipFile = unZipFile;
            return this;
        }

        /**
         * Also turns unzipping on, so a later setUnZipFile(false) is needed to turn it off again;
         * the call order matters.
         */
        public Builder setUnZipFilePath(String unZipFilePath) {
            this.unZipFilePath = unZipFilePath;
            this.isUnZipFile = true;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }
    }

    /**
     * Receives byte counts from ProgressResponseBody as the response body is read.
     */
    public interface ProgressInterListener {
        void update(long bytesRead, long contentLength, boolean done);
    }
}
