/*
 * Keeps one process-wide OMCSocketClient behind a lazily created singleton and forwards init,
 * start, stop, listener registration and clear to it. Each listener adapts raw socket event
 * arguments into a string result for an OMCApiCallback.
 */
package com.brirevio.www.omcsdk.omcapi;

import com.brirevio.www.omcsdk.omcprotocol.omcSocket.OMCSocketClient;
import com.brirevio.www.omcsdk.omcprotocol.omcSocket.OMCSocketListener;
import com.brirevio.www.omcsdk.omcutils.OMCError;

import java.net.URISyntaxException;

public class OMCApiSocket {
    private OMCSocketClient mClient = new OMCSocketClient();
    private OMCApiSocket() {
    }

    public static OMCApiSocket getInstance() {
        return Holder.instance;
    }

    public void init(String url) throws URISyntaxException {
        mClient.init(url);
    }

    public boolean start() {
        return mClient.start();
    }

    public void stop() {
        mClient.stop();
    }

    public void addListener(String event, final OMCApiCallback<String> callback) {
        OMCSocketListener listener = new OMCSocketListener() {
            @Override
            public void call(Object... args) {
                // Only the first event argument is delivered, converted with String.valueOf; an
                // event with no arguments is reported as a portal JSON error instead.
                if (args != null && args.length > 0) {
                    callback.onResponse(String.valueOf(args[0]));
                } else {
                    callback.onError(OMCError.getPortalJsonError());
                }
            }
        };
        mClient.addListener(event, listener);
    }

    public void clear() {
        mClient.clear();
    }

    /**
     * Holder is loaded on the first getInstance call, so the single instance is created lazily and
     * only once by the class loader.
     */
    private static final class Holder {
        private static final OMCApiSocket instance = new OMCApiSocket();
    }
}
