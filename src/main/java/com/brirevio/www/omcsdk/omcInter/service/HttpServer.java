/*
 * Each HTTP request runs on a NanoHTTPD worker thread, which parses the body, posts the request to
 * the listener on the main thread and then blocks on a one-slot queue. sendReplyCommand or
 * setMatchInfoBack, called from any thread, look that queue up in the waiting map by sync code or
 * by the match key and offer the JSON answer, which wakes the worker. One process-wide instance is
 * kept, and getInstance rewrites its server address, card number and registration callback on each
 * call.
 */
package com.brirevio.www.omcsdk.omcInter.service;

import android.os.Handler;
import android.os.Looper;

import com.brirevio.www.omcsdk.omcInter.IOMCReceive;
import com.brirevio.www.omcsdk.omcInter.callback.OMCReceiveCallback;
import com.brirevio.www.omcsdk.omcInter.client.OMCInterCallback;
import com.brirevio.www.omcsdk.omcInter.client.OMCInterHttpClient;
import com.brirevio.www.omcsdk.omcInter.data.OMCInterDevice;
import com.brirevio.www.omcsdk.omcInter.data.OMCInterReplyCommand;
import com.brirevio.www.omcsdk.omcInter.data.OMCReceiveRes;
import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;
import com.brirevio.www.omcsdk.omcutils.OMCInterConfig;
import com.brirevio.www.omcsdk.omcutils.OMCInterParameter;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import fi.iki.elonen.NanoHTTPD;

/**
 * 广域网接收端（机顶盒）：在端口上提供 HTTP 服务。打开监听时以卡号向互动服务器登记这个端口；互动服务器把手机发给
 * 该卡号的请求体原样转来：msg 的 message 是 base64 指令包，match / unmatch 是 JSON。指令投递到主线程的监听回调，
 * 这次请求的应答就是机顶盒的回复：指令由 sendReplyCommand 按同步号回复，match 由 setMatchInfoBack 回复，
 * unmatch 直接成功；请求超时（OMCInterConfig.getRequestTimeout）内没有回复则应答失败。
 * 应答格式与互动服务器相同：{"result":"success","message":...} 或 {"result":"failed","errcode":...}。
 */
public class HttpServer extends NanoHTTPD implements IOMCReceive {

    private static final String TAG = "HttpServer";
    private static final String REGISTER = "box/register";
    /**
     * 指令包无法解析
     */
    private static final int ERR_PACKET = 40001;
    /**
     * 匹配被机顶盒拒绝
     */
    private static final int ERR_MATCH_REFUSED = 40003;
    /**
     * 机顶盒未在超时内回复
     */
    private static final int ERR_NO_REPLY = 40008;
    /**
     * 等待 setMatchInfoBack 的匹配请求（指令的同步号在 0..0xFFFE 之间）
     */
    private static final int MATCH_KEY = Integer.MIN_VALUE;

    /**
     * Created once; a later getInstance with a different port keeps the first port.
     */
    private static HttpServer instance;

    private String interServer;
    private String cardNumber;
    private OMCInterCallback interCallback;
    private OMCReceiveCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps a sync code, or MATCH_KEY, to the queue a blocked request waits on; written by serve,
     * read by the reply methods.
     */
    private final Map<Integer, BlockingQueue<String>> waiting = new ConcurrentHashMap<>();

    /**
     * 绑定 OMCInterConfig 的本机地址，为空时绑定所有地址
     */
    private HttpServer(int port) {
        super(OMCInterConfig.getInstance().getLocalHost(), port);
    }

    /**
     * @param interCallback 登记请求的结果
     */
    public static synchronized IOMCReceive getInstance(int port, String interServer, String cardNumber, OMCInterCallback interCallback) {
        if (instance == null) {
            instance = new HttpServer(port);
        }
        instance.interServer = interServer;
        instance.cardNumber = cardNumber;
        instance.interCallback = interCallback;
        return instance;
    }

    @Override
    public void openListener(final OMCReceiveCallback callback, String callerId) {
        // Set before the server starts so requests that arrive at once are delivered.
        this.callback = callback;
        try {
            if (!isAlive()) {
                // Starts only when not yet running; the daemon flag keeps the server threads from
                // holding the process open.
                start(SOCKET_READ_TIMEOUT, true);
            }
        } catch (final IOException e) {
            LogUtil.e(TAG, "http server start fail", e);
            // The start failure is reported on the main thread, like every other listener call.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(OMCError.getInterError(getListeningPort(), e.getMessage()));
                    }
                }
            });
            return;
        }
        // 登记：互动服务器记下本卡号的端口（地址取请求来源）
        Map<String, String> params = OMCInterParameter.getWANParameters();
        // Registration is sent on every openListener, even when the server was already running;
        // its result goes to interCallback.
        params.put("cardno", cardNumber);
        params.put("port", String.valueOf(getListeningPort()));
        OMCInterHttpClient.getInstance().request(interServer, REGISTER, params, "{}",
                OMCInterConfig.getInstance().getRequestTimeout(), OMCInterHttpClient.POST, interCallback);
    }

    @Override
    public Response serve(IHTTPSession session) {
        final OMCReceiveRes res;
        String action;
        try {
            Map<String, String> files = new HashMap<>();
            // NanoHTTPD stores a raw request body under the postData key; any failure here,
            // including a missing or non-JSON body, answers ERR_PACKET without reaching the
            // listener.
            session.parseBody(files);
            String body = files.get("postData");
            JSONObject json = new JSONObject(body);
            action = json.optString("action");
            // Only msg decodes the message field as a command packet; match, unmatch and any other
            // action keep the whole body.
            res = "msg".equals(action) ? new OMCReceiveRes(json.optString("message")) : new OMCReceiveRes(body, true);
        } catch (Exception e) {
            LogUtil.e(TAG, "request parse fail", e);
            return answer(failed(ERR_PACKET));
        }
        // A packet that failed to decode still reaches the listener's onError, and the request is
        // answered at once.
        if (res.getError() != null) {
            deliver(res);
            return answer(failed(ERR_PACKET));
        }
        if ("unmatch".equals(action)) {
            deliver(res);
            return answer(success(null));
        }
        // Actions other than match wait under the packet's sync code.
        int key = "match".equals(action) ? MATCH_KEY : res.getSyncCode();
        BlockingQueue<String> reply = new ArrayBlockingQueue<>(1);
        // Registered before delivery so a reply sent from the listener finds the queue; a second
        // request with the same key replaces this entry, leaving the first to time out.
        waiting.put(key, reply);
        deliver(res);
        String result = null;
        try {
            // Blocks this worker thread for at most the request timeout; a reply arriving later
            // finds no entry and is only logged.
            result = reply.poll(OMCInterConfig.getInstance().getRequestTimeout(), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag; result stays null and the answer is ERR_NO_REPLY.
            Thread.currentThread().interrupt();
        }
        // Removes only this request's own queue, so a newer waiter under the same key stays.
        waiting.remove(key, reply);
        return answer(result == null ? failed(ERR_NO_REPLY) : result);
    }

    @Override
    public void sendReplyCommand(OMCInterReplyCommand replyCommand, String toIp) {
        // Routed by the reply's sync code alone; with no waiter, e.g. after a timeout, the reply
        // is only logged.
        BlockingQueue<String> reply = waiting.get(replyCommand.getSyncCode());
        if (reply == null) {
            LogUtil.e(TAG, "no request waits for the reply: " + replyCommand);
            return;
        }
        // The queue holds one answer; a second reply to the same request is refused by offer and
        // not sent.
        reply.offer(success(replyCommand.base64Command()));
    }

    /**
     * 匹配成功时带上本机设备信息（匹配回复指令）
     */
    @Override
    public void setMatchInfoBack(boolean appKeyValid, boolean deviceCodeValid) {
        // Does nothing when no match request is waiting.
        BlockingQueue<String> reply = waiting.get(MATCH_KEY);
        if (reply == null) {
            return;
        }
        if (appKeyValid && deviceCodeValid) {
            // An accepted match answers with a match command carrying this box's card number; a
            // refusal answers ERR_MATCH_REFUSED.
            reply.offer(success(OMCInterReplyCommand.matchCommand(cardNumber, 0,
                    OMCInterDevice.OMCInterDeviceType.TYPE_STB_OTT).base64Command()));
        } else {
            reply.offer(failed(ERR_MATCH_REFUSED));
        }
    }

    @Override
    public void closeListener() {
        // Cleared first, so deliveries still queued on the main thread are dropped when they run.
        this.callback = null;
        stop();
    }

    /**
     * Reads callback when the posted task runs, not when it is posted, so a listener closed in
     * between receives nothing.
     */
    private void deliver(final OMCReceiveRes res) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (res.getError() != null) {
                    callback.onError(res.getError());
                } else {
                    callback.onResponse(res);
                }
            }
        });
    }

    private static String success(String message) {
        Map<String, Object> map = new HashMap<>();
        map.put("result", "success");
        // A null message is left out, giving just {"result":"success"}.
        if (message != null) {
            map.put("message", message);
        }
        return new JSONObject(map).toString();
    }

    private static String failed(int errcode) {
        Map<String, Object> map = new HashMap<>();
        map.put("result", "failed");
        map.put("errcode", errcode);
        return new JSONObject(map).toString();
    }

    private static Response answer(String json) {
        // Every answer is HTTP 200; success or failure shows only in the JSON result field.
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=UTF-8", json);
    }
}
