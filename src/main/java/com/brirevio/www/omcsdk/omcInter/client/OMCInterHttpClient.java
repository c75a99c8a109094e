/*
 * Sends the SDK's JSON requests for matching, unmatching and messaging to the interaction server,
 * and uploads media files to the file server, with outcomes posted to the app through a
 * main-thread Handler. A single shared instance holds the two base addresses set by init, and the
 * public calls read them. request and the second upload overload split a base address into
 * protocol, host, port and a path ending in the endpoint name, then pass these to the lower-level
 * HTTP client or uploader. Replies go through validateInterRes, so only a "success" result reaches
 * onResponse. The list-based upload first hashes the files, then asks the file server about those
 * hashes, then starts the real upload.
 */
package com.brirevio.www.omcsdk.omcInter.client;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.collection.ArrayMap;

import com.brirevio.www.omcsdk.omcInter.callback.OMCProgressListener;
import com.brirevio.www.omcsdk.omcInter.data.MultipartData;
import com.brirevio.www.omcsdk.omcprotocol.omchttp.OMCHttpCall;
import com.brirevio.www.omcsdk.omcprotocol.omchttp.OMCHttpCallback;
import com.brirevio.www.omcsdk.omcprotocol.omchttp.OMCHttpClient;
import com.brirevio.www.omcsdk.omcprotocol.omchttp.OMCHttpUploader;
import com.brirevio.www.omcsdk.omcutils.FileHashUtil;
import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;
import com.brirevio.www.omcsdk.omcutils.OMCInterParameter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @see OMCHttpClient
 */

public class OMCInterHttpClient {
    private OMCInterHttpClient() {
    }

    /**
     * Base address of the interaction server, read by match, unMatch and sendMessage. It is null
     * until init runs, and request then reports the empty-address error.
     */
    private String interServer;
    /**
     * Base address of the file server, used by findFile and by the upload path. An empty value
     * makes both stop with an address error before any request is sent.
     */
    private String fileServer;

    private static final String TAG = OMCInterHttpClient.class.getSimpleName();

    /**
     * The holder class delays building the instance until the first call, and JVM class
     * initialization creates it once.
     */
    public static OMCInterHttpClient getInstance() {
        return Holder.instance;
    }

    private static final class Holder {
        private static final OMCInterHttpClient instance = new OMCInterHttpClient();
    }

    /**
     * Must run before the request methods are used. It only stores the strings, which java.net.URL
     * parses on each request, so a malformed address shows up as an address error from that call
     * rather than here.
     */
    public void init(String interServer, String fileServer){
        this.interServer = interServer;
        this.fileServer = fileServer;
    }

    /**
     * 匹配请求
     * @param cardNumber card number (cardno)
     * @param captcha captcha from the QR code
     * @param timeout 超时时间(ms)
     * @param callBack 异步回调
     * @return {@link OMCInterCall#isExecuted()}
     */
    public OMCInterCall match(String cardNumber, String captcha, long timeout, OMCInterCallback callBack) {
        // The token is checked before any parameters are built. On failure the error is posted to
        // the main thread and the caller gets null instead of a call handle.
        if (!OMCInterParameter.tokenValid()) {
            onError(callBack, null, OMCError.getInterTokenError());
            return null;
        }
        OMCInterParameter omcInterParameter = new OMCInterParameter();
        // The same action value goes to init and to getApiName, which maps it to "mobile/match".
        // The query parameters and the POST body both come from this one parameter object.
        omcInterParameter.init(OMCHTTPInterAction.ACTION_MATCH, cardNumber, captcha);
        return request(interServer, getApiName(OMCHTTPInterAction.ACTION_MATCH),
                omcInterParameter.getParameters(), omcInterParameter.getBody(), timeout, POST , callBack);
    }

    /**
     * 不匹配请求
     * @param cardNumber card number (cardno)
     * @param deviceKey key of the matched device
     * @param timeout 超时时间(ms)
     * @param callBack 异步回调
     * @return {@link OMCInterCall#isExecuted()}
     */
    public OMCInterCall unMatch(String cardNumber, String deviceKey, long timeout, OMCInterCallback callBack) {
        if(!OMCInterParameter.tokenValid()){
            onError(callBack, null, OMCError.getInterTokenError());
            return null;
        }
        OMCInterParameter omcInterParameter = new OMCInterParameter();
        omcInterParameter.init(OMCHTTPInterAction.ACTION_UN_MATCH, cardNumber, deviceKey);
        return request(interServer, getApiName(OMCHTTPInterAction.ACTION_UN_MATCH),
                omcInterParameter.getParameters(), omcInterParameter.getBody(), timeout, POST, callBack);
    }

    /**
     * 发送消息
     * @param cardNumber card number (cardno)
     * @param action message action
     * @param deviceKey key of the matched device
     * @param message content to send
     * @param timeout 超时时间(ms)
     * @param callBack 异步回调
     * @return {@link OMCInterCall#isExecuted()}
     */
    public OMCInterCall sendMessage(String cardNumber, String action, String deviceKey, String message, long timeout, OMCInterCallback callBack) {
        if(!OMCInterParameter.tokenValid()){
            onError(callBack, null, OMCError.getInterTokenError());
            return null;
        }
        OMCInterParameter omcInterParameter = new OMCInterParameter();
        // Four values go into the parameter object here instead of two. The endpoint is
        // "mobile/msg", and request converts the millisecond timeout to whole seconds.
        omcInterParameter.init(OMCHTTPInterAction.ACTION_MESSAGE, cardNumber, action, deviceKey, message);
        return request(interServer, getApiName(OMCHTTPInterAction.ACTION_MESSAGE),
                omcInterParameter.getParameters(), omcInterParameter.getBody(), timeout, POST, callBack);
    }

    /**
     * 上传文件
     * @param datas 文件
     * @param cardNumber card number (cardno)
     * @param deviceKey key of the matched device
     * @param listener 进度监听
     * @param callBack 异步回调
     * @return {@link OMCInterCall#isExecuted()}
     */
    public OMCInterCall upload(List<MultipartData> datas, final String cardNumber, final String deviceKey,OMCProgressListener listener, final OMCInterCallback callBack) {
        // A null list is reported by calling callBack.onError directly on the calling thread, not
        // through the main-thread handler, so callBack must be non-null on this path.
        if (datas == null) {
            callBack.onError(null, OMCError.getInterParameterError());
            return null;
        }
        String videoHash = "";
        String picHash = "";
        // Each part's file is hashed by its absolute path. A part named "media" sets the video
        // hash and one named "thumb" sets the thumbnail hash. If two parts share a name, the later
        // one wins, and parts with other names are hashed but their hash is not used. The first
        // hashing failure posts a file-hash error and stops the loop.
        for (MultipartData data : datas) {
            String hashCode;
            try {
                hashCode = FileHashUtil.getSHAChecksum(data.getFile().getAbsolutePath(), null);
            } catch (Exception e) {
                onError(callBack, null, OMCError.getFileHashError(e.getMessage()));
                return null;
            }
            if("media".equals(data.getName())){
                videoHash = hashCode;
            }else if("thumb".equals(data.getName())){
                picHash = hashCode;
            }
        }


        // Copies the hashes so the anonymous callback can capture them.
        final String finalVideoHash = videoHash;
        final String finalPicHash = picHash;
        // The lookup uses 3000 ms, which request turns into 3 seconds. On success and on failure
        // alike, the second upload overload runs with the computed hashes, and the lookup reply is
        // only logged. This method returns null, so the upload outcome reaches the caller only
        // through callBack.
        findFile(videoHash, picHash, 3000, new OMCInterCallback() {
            @Override
            public void onResponse(OMCInterCall call, ArrayMap res) {
                LogUtil.d(TAG, "find files map:" + res);
                upload(datas, finalVideoHash, finalPicHash, cardNumber, deviceKey, listener, callBack);
            }

            @Override
            public void onError(OMCInterCall call, OMCError error) {
                upload(datas, finalVideoHash, finalPicHash, cardNumber, deviceKey, listener, callBack);
            }
        });

        return null;
    }

    /**
     * Chooses which file-server endpoint getApiName returns: "media/find" or "media/upload".
     */
    enum OMCHTTPInterFileOpe {
        OPERATION_FIND,//查找对应哈希的文件
        OPERATION_UPLOAD//上传文件

    }
    private OMCInterCall findFile(String hash, String thumb, long timeout, OMCInterCallback callBack) {
        if (!OMCInterParameter.tokenValid()) {
            onError(callBack, null, OMCError.getInterTokenError());
            return null;
        }
        String operationName = getApiName(OMCHTTPInterFileOpe.OPERATION_FIND);
        String body = null;
        try {
            // Builds one media entry in which the video hash fills both "id" and "hash". For
            // hashes "ab" and "cd" the body is {"media":[{"id":"ab","hash":"ab","thumb":"cd"}]}.
            JSONObject idJson = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject mediaEntry = new JSONObject();
            mediaEntry.put("id", hash);
            mediaEntry.put("hash", hash);
            mediaEntry.put("thumb", thumb);
            array.put(mediaEntry);
            idJson.put("media",array);
            body = idJson.toString();
        } catch (JSONException e) {
            LogUtil.e(TAG, "json create throw JSONException", e);
            onError(callBack, null, OMCError.getInterParameterError());
            return null;
        }
        if (TextUtils.isEmpty(body)) {
            onError(callBack, null, OMCError.getInterParameterError());
            return null;
        }
        // The query carries the WAN parameters from OMCInterParameter instead of an
        // action-specific set, and the call goes to fileServer, not interServer.
        return request(fileServer, operationName, OMCInterParameter.getWANParameters(), body, timeout, POST, callBack);
    }

    /**
     * Checks run in this order: cardNumber, token, fileServer, then URL parsing. Each failure returns
     * null and posts the error to the main thread.
     */
    public OMCInterCall upload(List<MultipartData> datas, String videoHash, String picHash, final String cardNumber, final String deviceKey, final OMCProgressListener listener, final OMCInterCallback callBack) {
        // Handler on the main looper. Both HTTP callbacks and the progress wrapper below post
        // through it, so callBack and listener run on the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());

        if (validateParameter(cardNumber) != null) {
            onError(callBack, null, OMCError.getInterParameterError());
            return null;
        }
        if(!OMCInterParameter.tokenValid()){
            onError(callBack, null, OMCError.getInterTokenError());
            return null;
        }

        if (TextUtils.isEmpty(fileServer)) {
            onError(callBack, null, OMCError.getInterFileAddressError());
            return null;
        }

        // Hash keys are added only when non-empty, so a list with no "media" part sends no "hash"
        // key. "cardno" is always added.
        String filePath = getApiName(OMCHTTPInterFileOpe.OPERATION_UPLOAD);
        Map<String, String> params = new ArrayMap<String,String>();
        if(!TextUtils.isEmpty(videoHash)){
            params.put("hash", videoHash);
        }
        if(!TextUtils.isEmpty(picHash)){
            params.put("thumb", picHash);
        }
        params.put("cardno", cardNumber);

        OMCError error = validateApiParameters(params);
        if (error != null) {
            onError(callBack,null, error);
            return null;
        }
        URL javaURL;
        try {
            javaURL = new URL(fileServer);
        } catch (MalformedURLException e) {
            onError(callBack,null, OMCError.getInterAddressError());
            return null;
        }
        // getPort gives -1 when the address names no port, and the uploader receives that value
        // unchanged.
        String protocol = javaURL.getProtocol();
        String host = javaURL.getHost();
        int port = javaURL.getPort();
        String path = "";

        if(javaURL.getPath().endsWith("/")) {
            path = javaURL.getPath() + filePath;
        }else {
            path = javaURL.getPath() + "/" +filePath;
        }

        // WAN parameters go in first and the upload keys second, so a "hash", "thumb" or "cardno"
        // present in both takes the upload value.
        ArrayMap<String,String> queryItems = new ArrayMap<String,String>();
        queryItems.putAll(OMCInterParameter.getWANParameters());
        queryItems.putAll(params);

        // A transport reply that validateInterRes rejects is routed to this object's own onError,
        // which posts callBack.onError with a fresh call wrapper. Accepted replies post
        // callBack.onResponse. callBack must be non-null here, unlike in the outer onError, which
        // tolerates null.
        OMCHttpCallback httpCallback = new OMCHttpCallback() {
            @Override
            public void onResponse(OMCHttpCall call, ArrayMap res) {
                final OMCInterCall interCall = new OMCInterCall(call);
                final OMCError error = validateInterRes(res);
                if (error != null) {
                    onError(call, error);
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResponse(interCall, res);
                        }
                    });
                }
            }

            @Override
            public void onError(OMCHttpCall call, final OMCError error) {
                final OMCInterCall interCall = new OMCInterCall(call);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(interCall, error);
                    }
                });
            }
        };
        OMCHttpUploader uploader = new OMCHttpUploader();
        // With no listener the uploader gets null. Otherwise each progress event is reposted to
        // the main thread, with its values captured as finals.
        OMCHttpUploader.ProgressListener progressListener = (null == listener ? null : new OMCHttpUploader.ProgressListener() {
            @Override
            public void onProgress(final String id, final long totalBytes, final long currentBytes, final long percent, final boolean isDone) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(id, totalBytes, currentBytes, percent, isDone);
                    }
                });
            }
        });
        // The timeout passed here is the fixed value 30 and does not depend on any caller setting.
        // The returned handle wraps the uploader's call.
        OMCHttpCall call = uploader.upload( datas, protocol, host, port, path, queryItems, 30L, progressListener, httpCallback);
        return new OMCInterCall(call);
    }

    /**
     * Executes a request.
     * @param serverAddress http://ip:port or https://ip:port
     *
     * @param callBack see {@link OMCInterCallback}
     * @return see {@link OMCInterCall#isExecuted()}
     */
    public OMCInterCall request(String serverAddress, String apiName, Map<String, String> parameters, String body, long timeout, @METHOD int method,
                                final OMCInterCallback callBack) {
        // Checks run in this order: API name, server address, parameters, then URL parsing. Each
        // failure posts an error and returns null. An empty API name is reported as an address
        // error, and an empty server address as the file-address error.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        if (validateApiName(apiName) != null) {
            onError(callBack, null, OMCError.getInterAddressError());
            return null;
        }
        if (TextUtils.isEmpty(serverAddress)) {
            onError(callBack, null, OMCError.getInterFileAddressError());
            return null;
        }
        // Replaces a null map with an empty one, so the copy into queryItems below never receives
        // null.
        if(null == parameters) {
            parameters = new ArrayMap<String,String>();
        }
        OMCError error = validateApiParameters(parameters);
        if (error != null) {
            onError(callBack, null, error);
            return null;
        }

        ArrayMap<String, String> headers = new ArrayMap<String,String>();

        URL javaURL;
        try {
            javaURL = new URL(serverAddress);
        } catch (MalformedURLException e) {
            LogUtil.e(TAG, "interBaseURL create throw MalformedURLException", e);
            onError(callBack, null, OMCError.getInterAddressError());
            return null;
        }
        String protocol = javaURL.getProtocol();
        String host = javaURL.getHost();
        int port = javaURL.getPort();
        String path = "";

        if(javaURL.getPath().endsWith("/")) {
            path = javaURL.getPath() + apiName;
        }else {
            path = javaURL.getPath() + "/" +apiName;
        }

        ArrayMap<String,String> queryItems = new ArrayMap<String,String>();
        queryItems.putAll(parameters);

        // Same rule as upload's callback: only a reply whose "result" is "success" reaches
        // callBack.onResponse. Any other reply, and any transport error, posts callBack.onError on
        // the main thread.
        OMCHttpCallback httpCallback = new OMCHttpCallback() {
            @Override
            public void onResponse(OMCHttpCall call, ArrayMap res) {
                final OMCInterCall interCall = new OMCInterCall(call);
                final OMCError error = validateInterRes(res);
                if (error != null) {
                    onError(call, error);
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResponse(interCall, res);
                        }
                    });
                }
            }

            @Override
            public void onError(OMCHttpCall call, final OMCError error) {
                final OMCInterCall interCall = new OMCInterCall(call);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(interCall, error);
                    }
                });
            }
        };
        OMCHttpCall call = null;
        OMCHttpClient httpClient = new OMCHttpClient();
        // A method value other than GET or POST matches no case, so call stays null and the
        // returned wrapper holds a null call.
        switch (method) {
            case GET:
                // Converts the millisecond timeout to whole seconds with a floor of 1: 3000
                // becomes 3, 2500 becomes 2, and 999, 0 or a negative value become 1.
                call = httpClient.GET(headers,
                        protocol,
                        host,
                        port,
                        path,
                        queryItems,
                        Long.valueOf(Math.max(1, timeout / 1000)),
                        httpCallback);
                break;
            case POST:
                call = httpClient.POST(headers,
                        protocol,
                        host,
                        port,
                        path,
                        queryItems,
                        body,
                        Long.valueOf(Math.max(1, timeout / 1000)),
                        httpCallback);
                break;
        }
        return new OMCInterCall(call);
    }

    /**
     * Posts even when already on the main thread, so a main-thread caller sees the callback only
     * after its own method returns. A null callback drops the error.
     */
    private void onError(final OMCInterCallback callBack, final OMCInterCall call, final OMCError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (null != callBack) {
                    callBack.onError(call, error);
                }
            }
        });
    }

    private OMCError validateParameter(String cardNumber) {
        if (TextUtils.isEmpty(cardNumber)) {
            return OMCError.getInterParameterError();
        }
        return null;
    }

    private OMCError validateApiName(String api) {
        if (TextUtils.isEmpty(api)) {
            return OMCError.getInterAddressError();
        }
        return null;
    }

    private OMCError validateCallback(OMCInterCallback callback) {
        return null;
    }

    private OMCError validateApiParameters(Map<String, String> parameters) {
        return null;
    }

    /**
     * Turns a parsed reply into null or an error. A "success" result passes. A "failed" result
     * uses the numeric "errcode": "failed" with errcode 12 gives code 12. Any other result, or a
     * non-numeric errcode, gives -1. String.valueOf turns missing keys into the text "null", so a
     * reply without "result" counts as a failure. The code and result text are passed to
     * OMCError.getInterError.
     */
    private OMCError validateInterRes(ArrayMap map) {
        String statusCode = String.valueOf(map.get("errcode"));
        String state = String.valueOf(map.get("result"));
        if ("success".equals(state)) {
            return null;
        }
        int code = -1;
        if("failed".equals(state)){
            try {
                code = Integer.parseInt(statusCode);
            } catch (Exception exception) {
                LogUtil.e(TAG, "Status is not number!", exception);
            }
        }

        return OMCError.getInterError(code, state);
    }

    /**
     * Method selectors for request, limited at compile time by the METHOD IntDef annotation below.
     */
    public static final int GET = 1;
    public static final int POST = 2;

    @IntDef({GET, POST})
    @Retention(RetentionPolicy.SOURCE)
    public @interface METHOD {

    }

    public enum OMCHTTPInterAction {
        ACTION_MATCH,
        ACTION_UN_MATCH,
        ACTION_MESSAGE
    }

    /**
     * Maps each action to an endpoint path, which request appends to the server's base path. An
     * empty result would be rejected by request as an address error.
     */
    private String getApiName(OMCHTTPInterAction action) {
        switch (action) {
            case ACTION_MATCH:
                return "mobile/match";
            case ACTION_UN_MATCH:
                return "mobile/unmatch";
            case ACTION_MESSAGE:
                return "mobile/msg";
            default:
                return "";
        }
    }


    /**
     * File-server endpoint names, joined to fileServer's path the same way as the interaction
     * endpoints.
     */
    private String getApiName(OMCHTTPInterFileOpe ope) {
        switch (ope) {
            case OPERATION_FIND:
                return "media/find";
            case OPERATION_UPLOAD:
                return "media/upload";
            default:
                return "";
        }
    }

}
