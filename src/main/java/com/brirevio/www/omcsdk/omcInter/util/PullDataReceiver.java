/*
 * Answers pull requests from the receive session on behalf of one card number and device type.
 * `onResume` stores the caller's PullCallBack and registers the inner observer with
 * OMCReceiveSession. When the session calls `onNeedPullMediaData`, the observer asks the callback
 * for media and sends the reply with the stored card number and device type. `onPause` clears the
 * callback and unregisters the observer, so the two calls are meant to be paired like an
 * activity's resume and pause.
 */
package com.brirevio.www.omcsdk.omcInter.util;

import android.app.Activity;

import com.brirevio.www.omcsdk.omcInter.OMCReceiveSession;
import com.brirevio.www.omcsdk.omcInter.data.OMCInterDevice;
import com.brirevio.www.omcsdk.omcInter.data.OMCInterMedia;
import com.brirevio.www.omcsdk.omcInter.data.OMCReceiveRes;
import com.brirevio.www.omcsdk.omcutils.omcobserver.OMCReceiveObserver;

/**
 * 回复推送指令辅助类
 */
public class PullDataReceiver {

    private Activity activity;
    private String cardNumber;
    private OMCInterDevice.OMCInterDeviceType deviceType;
    private OMCReceiveObserver mObserver;

    public PullDataReceiver(Activity activity, String cardNumber, OMCInterDevice.OMCInterDeviceType deviceType) {
        this.activity = activity;
        this.cardNumber = cardNumber;
        this.deviceType = deviceType;
        mObserver = new ReceiverObserver();
    }

    /**
     * Non-null only between `onResume` and a later `onPause`, and it is read on every pull
     * request.
     */
    private PullCallBack callBack;

    public void onResume(PullCallBack call) {
        callBack = call;
        if (null != mObserver) {
            OMCReceiveSession.getInstance().registerInteractiveObservable(mObserver);
        }
    }

    public void onPause() {
        callBack = null;
        if (null != mObserver) {
            OMCReceiveSession.getInstance().unregisterInteractiveObservable(mObserver);
        }
    }
    private class ReceiverObserver extends OMCReceiveObserver {

        @Override
        public void onNeedPullMediaData(OMCReceiveRes receiveRes) {
            // With no callback set, the reply is still sent, carrying null media, so a pull
            // request is never left unanswered.
            OMCInterMedia media = null;
            if (null != callBack) {
                media = callBack.onNeedPullMedia();
            }

            OMCReceiveSession.getInstance().sendReplyPullCommand(media,
                    cardNumber,
                    receiveRes,
                    deviceType);
        }
    }

    public interface PullCallBack {
        /**
         * 返回需要推送的媒体信息
         */
        OMCInterMedia onNeedPullMedia();
    }
}
