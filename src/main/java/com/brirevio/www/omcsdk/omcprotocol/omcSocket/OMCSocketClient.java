/*
 * Wraps one socket.io connection. init creates the socket and detaches and disconnects any earlier
 * one. start connects and blocks the calling thread until a connect, a connect error or a
 * 10-second timeout. addListener forwards events to the main thread. Every other method checks
 * mSocket for null, so nothing happens before init has run.
 */
package com.brirevio.www.omcsdk.omcprotocol.omcSocket;

import android.os.Handler;
import android.os.Looper;

import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.net.URISyntaxException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

/**
 * socket.io 事件连接。init 之前的其它调用不做任何事。
 */
public class OMCSocketClient {
    private static final String TAG = "OMCSocketClient";
    /** start 等待连接结果的最长时间(秒) */
    private static final long CONNECT_TIMEOUT = 10;

    private Socket mSocket;

    public void init(String url) throws URISyntaxException {
        // The new socket is created first, so an invalid URL throws and leaves the old socket in
        // place.
        Socket socket = IO.socket(url);
        if (mSocket != null) {
            mSocket.off();
            mSocket.disconnect();
        }
        mSocket = socket;
    }

    /**
     * 连接服务器，阻塞到连接成功、失败或超时为止（最长 10 秒）
     *
     * @return 是否已连接
     */
    public boolean start() {
        final Socket socket = mSocket;
        if (socket == null) {
            return false;
        }
        if (socket.connected()) {
            return true;
        }
        // A latch with a count of one is released by either outcome, so the wait ends on whichever
        // comes first.
        final CountDownLatch latch = new CountDownLatch(1);
        Emitter.Listener done = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                latch.countDown();
            }
        };
        socket.once(Socket.EVENT_CONNECT, done);
        socket.once(Socket.EVENT_CONNECT_ERROR, done);
        socket.connect();
        try {
            latch.await(CONNECT_TIMEOUT, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag, and start then returns whatever connected() reports at
            // that moment.
            Thread.currentThread().interrupt();
        }
        // On a timeout neither once-listener has fired, so both are removed here and do not stay
        // attached.
        socket.off(Socket.EVENT_CONNECT, done);
        socket.off(Socket.EVENT_CONNECT_ERROR, done);
        LogUtil.d(TAG, "socket connected: " + socket.connected());
        return socket.connected();
    }

    public void stop() {
        if (mSocket != null) {
            mSocket.disconnect();
        }
    }

    /**
     * Each call adds one more listener; listeners go away only through clear or a later init.
     */
    public void addListener(String event, final OMCSocketListener listener) {
        if (mSocket == null) {
            return;
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mSocket.on(event, new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                // 事件回调到主线程，按到达顺序
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.call(args);
                    }
                });
            }
        });
    }

    /**
     * 移除所有事件监听
     */
    public void clear() {
        if (mSocket != null) {
            mSocket.off();
        }
    }
}
