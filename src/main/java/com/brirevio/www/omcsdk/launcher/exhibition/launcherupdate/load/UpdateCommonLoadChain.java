/*
 * Base class for one step in a chain of launcher update resource loaders: each step holds a shared
 * config and an optional next step. When a step fails, onErrorCallbackOrNext passes the same
 * version, event and listener to the next step if that step supports the event's authority load
 * type. The error reaches the listener only when no next step takes over. Subclasses supply the
 * parameter check, and can move work off the main thread with dispatchThreadRun or get a file's
 * MD5 as a hex string with getMd5.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.load;

import android.os.Looper;

import com.brirevio.www.omcsdk.launcher.analysis.bean.LauncherScreen;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.IUpdateLoadEvent;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.IVersion;
import com.brirevio.www.omcsdk.launcher.tools.ByteUtil;
import com.brirevio.www.omcsdk.launcher.tools.FileIOUtil;
import com.brirevio.www.omcsdk.launcher.tools.ThreadPoolUtil;
import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;

import java.security.NoSuchAlgorithmException;

public abstract class UpdateCommonLoadChain {
    private static final String TAG = "UpdateCommonLoadChain";

    protected final IUpdateLoadChain.IUpdateLoadChainConfig mIUpdateLoadChainConfig;
    /**
     * May be null, as for the last step in the chain; supportNextType then returns false, so
     * errors go straight to the listener.
     */
    protected final IUpdateLoadChain mNextChain;


    protected UpdateCommonLoadChain(IUpdateLoadChain.IUpdateLoadChainConfig config, IUpdateLoadChain nextChain){
        mIUpdateLoadChainConfig = config;
        mNextChain = nextChain;
    }

    /*协议*/
    protected void iInputLog(String head, String str){
        LogUtil.i(TAG, head + str);
    }

    protected  void eInputLog(String head, String str){
        LogUtil.e(TAG, head + str);
    }

    protected abstract boolean validityParameter(IVersion<LauncherScreen> newVersion, IUpdateLoadEvent updateLoadEvent, IUpdateLoadChain.OnUpdateLoadChainCallback loadChainListener);

    protected void onErrorCallback(OMCError error, IUpdateLoadChain.OnUpdateLoadChainCallback loadChainListener){
        dispatchErrorCallback(error, loadChainListener);
    }

    /**
     * The text message is wrapped in a launcher update data error before the next step is tried,
     * so the listener still gets an OMCError if no step takes over.
     */
    protected void onErrorCallbackOrNext(IVersion<LauncherScreen> newVersion, IUpdateLoadEvent updateLoadEvent, String message, IUpdateLoadChain.OnUpdateLoadChainCallback loadChainListener){
        dispatchErrorCallbackOrNext(newVersion, updateLoadEvent, OMCError.getLauncherUpdateDataError(message), loadChainListener);
    }

    protected boolean supportNextType(int type){
        return mNextChain != null && mNextChain.isSupportLoadType(type);
    }

    protected void onErrorCallbackOrNext(IVersion<LauncherScreen> newVersion, IUpdateLoadEvent updateLoadEvent, OMCError error, IUpdateLoadChain.OnUpdateLoadChainCallback loadChainListener){
        dispatchErrorCallbackOrNext(newVersion, updateLoadEvent, error, loadChainListener);
    }

    /* private method*/
    private void dispatchErrorCallbackOrNext(IVersion<LauncherScreen> newVersion, IUpdateLoadEvent updateLoadEvent, OMCError error, IUpdateLoadChain.OnUpdateLoadChainCallback loadChainListener){
        // Once the next step accepts the request, it owns the listener, so this step must not also
        // report the error or the listener would hear about the request twice.
        if (!nextChain(newVersion, updateLoadEvent, loadChainListener)){
            dispatchErrorCallback(error, loadChainListener);
        }
    }

    private boolean nextChain(IVersion<LauncherScreen> newVersion, IUpdateLoadEvent updateLoadEvent, IUpdateLoadChain.OnUpdateLoadChainCallback loadChainListener){
        // The choice is made from the event's authority load type, not from this step's own type,
        // so every step in the chain tests the same value.
        if (supportNextType(updateLoadEvent.getAuthorityLoadType())) {
            mNextChain.loadRes(newVersion, updateLoadEvent, loadChainListener);
            return true;
        }
        return false;
    }

    private void dispatchErrorCallback(OMCError error, IUpdateLoadChain.OnUpdateLoadChainCallback loadChainListener){
        // The listener is called with no null check, so callers must always pass a non-null
        // listener.
        loadChainListener.onError(error);
    }


    /* common method*/
    protected void dispatchThreadRun(Runnable runnable){
        // On the main thread the runnable is handed to the shared thread pool so file work does
        // not block it; on any other thread it runs at once on the caller's thread.
        if (Looper.getMainLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            ThreadPoolUtil.getInstance().execute(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Either failure (digest algorithm not available or a null digest) is logged and returns an
     * empty string instead of throwing, so callers must treat an empty result as no hash.
     */
    protected String getMd5(String filePath){
        byte[] byteMD5 = null;
        try {
            byteMD5 = FileIOUtil.getFileMD5(filePath);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(TAG, "Launcher file 生成MD5 失败, filePath = " + filePath, e);
            return "";
        }

        if (byteMD5 == null){
            LogUtil.e(TAG, "byteMd5 = null，Launcher file生成MD5 = null, filePath = " + filePath);
            return "";
        }

        // The raw digest bytes are turned into a hex string by ByteUtil before returning.
        return ByteUtil.getHexStr(byteMD5);
    }
}
