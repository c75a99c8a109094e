/*
 * Keeps one process-wide receiving session that hands listening and reply calls to a transport
 * picked from OMCInterConfig when the session is built: HttpServer for TYPE_WAN,
 * OMCUDPReceiveClient for TYPE_LAN, otherwise none. Callers get it through getInstance, register
 * observers, then call openListener. Each incoming OMCReceiveRes goes first to the observable,
 * routed by resource type, and then to the caller's callback. When the config or its inter type is
 * missing, no client is set and every forwarding method does nothing.
 */
package com.brirevio.www.omcsdk.omcInter;

import android.util.Log;

import androidx.collection.ArrayMap;

import com.brirevio.www.omcsdk.omcInter.callback.OMCReceiveCallback;
import com.brirevio.www.omcsdk.omcInter.client.OMCInterCall;
import com.brirevio.www.omcsdk.omcInter.client.OMCInterCallback;
import com.brirevio.www.omcsdk.omcInter.client.OMCUDPReceiveClient;
import com.brirevio.www.omcsdk.omcInter.data.OMCInterDevice;
import com.brirevio.www.omcsdk.omcInter.data.OMCInterMedia;
import com.brirevio.www.omcsdk.omcInter.data.OMCInterReplyCommand;
import com.brirevio.www.omcsdk.omcInter.data.OMCReceiveRes;
import com.brirevio.www.omcsdk.omcInter.service.HttpServer;
import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;
import com.brirevio.www.omcsdk.omcutils.OMCInterConfig;
import com.brirevio.www.omcsdk.omcutils.omcobserver.OMCReceiveObserver;
import com.brirevio.www.omcsdk.omcutils.omcobserver.OMCReceiverObservable;

public class OMCReceiveSession implements IOMCReceive {
    private static final String TAG = "OMCReceiveSession";
    private IOMCReceive mClient;
    private OMCReceiverObservable mReceiverObservable;
    /**
     * Created lazily by whichever getInstance overload runs first; mClient is set only in the
     * constructor, so the transport chosen then is kept for the life of the instance.
     */
    private static OMCReceiveSession instance;
    private OMCInterConfig config = OMCInterConfig.getInstance();
    private String cardNumber;

    /**
     * Leaves the card number as it is; if this call creates the instance, a WAN client is built
     * with a null card number.
     */
    public static OMCReceiveSession getInstance() {

        if (instance == null) {
            instance = new OMCReceiveSession(null);
        }
        return instance;
    }

    /**
     * The code is stored on every call, including when the instance already exists; a WAN client
     * gets it too.
     */
    public static OMCReceiveSession getInstance(String code) {
        if (instance == null) {
            instance = new OMCReceiveSession(code);
        }
        instance.cardNumber = code;
        // Only the WAN transport takes a card number; the LAN client needs nothing more here.
        if (instance.mClient instanceof HttpServer) {
            HttpServer.getInstance(instance.config.getPort(), instance.config.getInterServer(), code, instance.omcInterCallback);
        }
        return instance;
    }
    /**
     * Passed to HttpServer; both methods are empty, so this class ignores any response or error
     * reported through it.
     */
    private OMCInterCallback omcInterCallback = new OMCInterCallback() {
        @Override
        public void onResponse(OMCInterCall call, ArrayMap response) {
        }

        @Override
        public void onError(OMCInterCall call, OMCError e) {
        }
    };

    private OMCReceiveSession(String code) {
        // Set before the WAN client below is built, which takes the card number.
        this.cardNumber = code;
        // After either early return, mClient stays null and every forwarding call becomes a no-op.
        // On this one mReceiverObservable is also null, so observer registration is skipped too.
        if (this.config == null) {
            LogUtil.e(TAG, "config is null ,so instance is null");
            return;
        }
        // Created before the inter-type check, so observers can still register when no transport
        // is chosen.
        mReceiverObservable = new OMCReceiverObservable();
        if(this.config.getInterType() == null) {
            LogUtil.e(TAG, "config interType is null, so instance is null");
            return;
        }
        switch (config.getInterType()) {
            case TYPE_WAN:
                if(this.config != null) {
                    mClient = HttpServer.getInstance(this.config.getPort(),
                            this.config.getInterServer(),
                            this.cardNumber,
                            omcInterCallback);
                }
                break;
            case TYPE_LAN:
                mClient = OMCUDPReceiveClient.getInstance();
                break;
            default:
                mClient = null;
                break;
        }
    }

    @Override
    public void sendReplyCommand(OMCInterReplyCommand replyCommand, String to) {
        if (mClient != null) {
            mClient.sendReplyCommand(replyCommand, to);
        }
    }

    @Override
    public void openListener(final OMCReceiveCallback callback, String objectCode) {
        if (mClient != null) {
            // Wraps the caller's callback so observers are notified before the caller sees the
            // result.
            mClient.openListener(new OMCReceiveCallback() {
                @Override
                public void onResponse(OMCReceiveRes receiveRes) {
                    // PULL asks observers to supply media and PUSH delivers media to them; any
                    // other type reaches only the caller's callback.
                    if (receiveRes.getResourceType() == OMCReceiveRes.ResourceType.PULL) {
                        onReceivePullCommand(receiveRes);
                    } else if (receiveRes.getResourceType() == OMCReceiveRes.ResourceType.PUSH) {
                        onReceivePushCommand(receiveRes);
                    }
                    // A null callback is allowed; observers are still notified.
                    if (callback != null) {
                        callback.onResponse(receiveRes);
                    }

                }

                @Override
                public void onError(OMCError e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            }, objectCode);

        }
    }

    @Override
    public void setMatchInfoBack(boolean appKeyValid, boolean deviceCodeValid) {
        if (mClient != null)
        mClient.setMatchInfoBack(appKeyValid, deviceCodeValid);
    }

    @Override
    public void closeListener() {
        if (mClient != null) {
            mClient.closeListener();
        }
    }


    /**
     * Builds the reply from the request's sync code and addresses it to the request's IP. Nothing
     * is sent when no transport exists.
     */
    public void sendReplyPullCommand(OMCInterMedia media, String from,OMCReceiveRes receiveRes, OMCInterDevice.OMCInterDeviceType type) {
        OMCInterReplyCommand replyCommand = OMCInterReplyCommand.repleyPullCommand(media, from,receiveRes.getSyncCode(), type);
       sendReplyCommand(replyCommand, receiveRes.getIp());
    }


    public void registerInteractiveObservable(OMCReceiveObserver ob) {
        if (mReceiverObservable != null) {
            // Exceptions from the observable are logged, not thrown to the caller.
            try {
                mReceiverObservable.registerObserver(ob);
            } catch (Exception e) {
                Log.e(TAG, "Exception=" + e);
            }
        }
    }

    public void unregisterInteractiveObservable(OMCReceiveObserver ob) {
        if (mReceiverObservable != null) {
            try {
                mReceiverObservable.unregisterObserver(ob);
            } catch (Exception e) {
                Log.e(TAG, "Exception=" + e);
            }
        }
    }

    private void onReceivePullCommand( OMCReceiveRes receiveRes) {
        if (mReceiverObservable != null) {
            mReceiverObservable.onNeedPullMediaData(receiveRes);
        }
    }

    private void onReceivePushCommand(OMCReceiveRes receiveRes) {
        if (mReceiverObservable != null) {
            mReceiverObservable.onReceiveMediaData(receiveRes);
        }
    }

}
