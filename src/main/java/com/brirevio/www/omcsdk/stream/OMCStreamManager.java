/*
 * Fronts a streaming engine chosen at run time. init loads the named class by reflection, builds
 * it from a Context, an RTMP URL and a StreamConfig, and keeps it as the single stream instance.
 * Every other public method forwards to that instance, or does nothing or returns null or false
 * while no instance exists. Listener setters hand the current instance a wrapper that re-posts
 * each event to the main looper; the wrappers are not stored, so they must be set after each
 * successful init.
 */
package com.brirevio.www.omcsdk.stream;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * 推流管理：按类名反射创建 IOMCStream 实现并转发调用。
 * 初始化成功前所有调用均安全无效；回调都在主线程。
 */
public class OMCStreamManager {

    private static final String TAG = "OMCStreamManager";

    /**
     * Bound to the main looper so that events raised on engine threads reach the caller's listener
     * on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Null until init succeeds and set back to null by a failed init; the null check in each
     * forwarding method relies on this.
     */
    private IOMCStream mStream;
    private StreamConfig mConfig;

    public void init(Context context, String implClassName, String rtmpUrl, StreamConfig config, CallBack callBack) {
        // Stored before the attempt, so getConfig returns this config even when creating the
        // stream fails.
        mConfig = config;
        try {
            if (TextUtils.isEmpty(implClassName)) {
                throw new NullPointerException("className is null");
            }
            Class<?> aClass = Class.forName(implClassName);
            // getConstructor only finds a public constructor with exactly these three parameter
            // types; a class without one fails with NoSuchMethodException, which is reported
            // through onError.
            Constructor<?> constructor = aClass.getConstructor(Context.class, String.class, StreamConfig.class);
            mStream = (IOMCStream) constructor.newInstance(context, rtmpUrl, config);
        } catch (InvocationTargetException e) {
            LogUtil.e(TAG, "InvocationTargetException  e  = " + e.getCause());
            // A throwing constructor arrives wrapped in InvocationTargetException; its cause is
            // passed on when it is an Exception, and the wrapper itself when the cause is an
            // Error.
            onInitError(callBack, e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
            return;
        } catch (Exception e) {
            LogUtil.e(TAG, "init stream error  e  = " + e);
            onInitError(callBack, e);
            return;
        }
        // Both outcomes of init are reported synchronously on the thread that called it, not
        // posted to the main thread.
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    private void onInitError(CallBack callBack, Exception e) {
        // Also drops an instance left by an earlier successful init, so after a failed re-init the
        // manager behaves as uninitialized.
        mStream = null;
        if (callBack != null) {
            callBack.onError(OMCError.getInitStreamError(), e);
        }
    }

    public View getPreview() {
        return mStream == null ? null : mStream.getPreview();
    }

    public void switchCamera() {
        if (mStream != null) {
            mStream.switchCamera();
        }
    }

    public boolean flashOn() {
        return mStream != null && mStream.flashOn();
    }

    public boolean switchFlash(boolean on) {
        return mStream != null && mStream.switchFlash(on);
    }

    public void mute(boolean mute) {
        if (mStream != null) {
            mStream.mute(mute);
        }
    }

    public void startStreaming() {
        if (mStream != null) {
            mStream.startStreaming();
        }
    }

    public void pauseStreaming() {
        if (mStream != null) {
            mStream.pauseStreaming();
        }
    }

    public void stopStreaming() {
        if (mStream != null) {
            mStream.stopStreaming();
        }
    }

    public void releaseStreaming() {
        if (mStream != null) {
            mStream.releaseStreaming();
        }
    }

    public StreamConfig getConfig() {
        return mConfig;
    }

    public void setListener(IOMCStream.Listener listener) {
        if (mStream == null) {
            return;
        }
        // A null listener is passed through so the engine can drop its listener; a non-null one is
        // wrapped so each event is re-posted through the main handler.
        mStream.setListener(listener == null ? null : new IOMCStream.Listener() {
            @Override
            public void startError(int errNo) {
                mMainHandler.post(() -> listener.startError(errNo));
            }

            @Override
            public void startSuccess() {
                mMainHandler.post(listener::startSuccess);
            }
        });
    }

    public void setNetListener(IOMCStream.OnNetListener listener) {
        if (mStream == null) {
            return;
        }
        mStream.setNetListener(listener == null ? null : new IOMCStream.OnNetListener() {
            @Override
            public void onConnecting() {
                mMainHandler.post(listener::onConnecting);
            }

            @Override
            public void onConnected() {
                mMainHandler.post(listener::onConnected);
            }

            @Override
            public void onDisConnected() {
                mMainHandler.post(listener::onDisConnected);
            }

            @Override
            public void onPublishFail() {
                mMainHandler.post(listener::onPublishFail);
            }

            @Override
            public void onNetGood() {
                mMainHandler.post(listener::onNetGood);
            }

            @Override
            public void onNetBad() {
                mMainHandler.post(listener::onNetBad);
            }
        });
    }

    public interface CallBack {
        void onSuccess();

        void onError(OMCError error, Exception e);
    }
}
