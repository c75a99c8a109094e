/*
 * Tracks pending LAN commands by sync code, each with its own timeout runnable on the main looper.
 * Responders look entries up from any thread, and every callback call is posted to the main
 * thread. Final outcomes remove the entry and cancel its timeout, so each waiting code ends at
 * most once.
 */
package com.brirevio.www.omcsdk.omcInter.lan;

import android.os.Handler;
import android.os.Looper;

import com.brirevio.www.omcsdk.omcInter.data.OMCInterRes;
import com.brirevio.www.omcsdk.omcutils.OMCError;
import com.brirevio.www.omcsdk.omcutils.OMCInterConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按包序号保存局域网指令的回调。回调都投递到主线程；请求超时（OMCInterConfig.getRequestTimeout）
 * 仍未移除的回调以超时错误结束。
 */
public class CallBackManager {

    private final Map<Integer, OMCLANCallBack> callBacks = new ConcurrentHashMap<>();
    /**
     * Kept per code so that a removal can cancel exactly that timeout.
     */
    private final Map<Integer, Runnable> timeouts = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private CallBackManager() {
    }

    private static final class Holder {
        private static final CallBackManager instance = new CallBackManager();
    }

    public static CallBackManager getInstance() {
        return Holder.instance;
    }

    /**
     * @return false 该包序号已有等待中的回调
     */
    public boolean addSyncId(final int syncCode, OMCLANCallBack callBack) {
        // A code already waiting is refused: the old callback and its timeout stay, and the new
        // callback is not stored.
        if (callBacks.putIfAbsent(syncCode, callBack) != null) {
            return false;
        }
        // When the delay passes, the runnable goes through onFail, which removes the entry and
        // reports the timeout error.
        Runnable timeout = new Runnable() {
            @Override
            public void run() {
                OMCError error = OMCError.getInterTimeoutError();
                onFail(syncCode, error.getErrorCode(), error.getErrorMsg());
            }
        };
        timeouts.put(syncCode, timeout);
        mainHandler.postDelayed(timeout, OMCInterConfig.getInstance().getRequestTimeout());
        return true;
    }

    /**
     * 回调保留，可继续接收同一序号的响应（如多台设备的回复）
     */
    public void onSuccess(int syncCode, final OMCInterRes res) {
        // Looks up without removing: the timeout stays scheduled, so unless a later final call
        // removes the entry, the callback still gets the timeout failure after any successes.
        final OMCLANCallBack callBack = callBacks.get(syncCode);
        if (callBack != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess(res);
                }
            });
        }
    }

    public void onSuccessAndRemoveCallBack(int syncCode, final OMCInterRes res) {
        // Removes first, so a response after the timeout or after another final call finds nothing
        // and is dropped.
        final OMCLANCallBack callBack = remove(syncCode);
        if (callBack != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess(res);
                }
            });
        }
    }

    public void onFail(int syncCode, final int errCode, final String msg) {
        final OMCLANCallBack callBack = remove(syncCode);
        if (callBack != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onFail(errCode, msg);
                }
            });
        }
    }

    /**
     * Cancels the pending timeout before removing the callback; returns null when the code is not
     * waiting.
     */
    private OMCLANCallBack remove(int syncCode) {
        Runnable timeout = timeouts.remove(syncCode);
        if (timeout != null) {
            mainHandler.removeCallbacks(timeout);
        }
        return callBacks.remove(syncCode);
    }
}
