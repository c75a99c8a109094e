/*
 * Defines what a push-stream backend provides; callers drive it through start, pause, stop and
 * release and get results back through Listener and OnNetListener.
 */
package com.brirevio.www.omcsdk.stream;

import android.view.View;

/**
 * 推流实现的契约：预览、推流控制、摄像头、闪光灯、静音。
 * 实现类需有 public (Context, String rtmpUrl, StreamConfig) 构造方法，由 OMCStreamManager 反射创建。
 */
public interface IOMCStream {

    View getPreview();

    void switchCamera();

    boolean flashOn();

    /**
     * @return false 表示摄像头不支持该闪光灯状态
     */
    boolean switchFlash(boolean on);

    void mute(boolean mute);

    void startStreaming();

    void pauseStreaming();

    void stopStreaming();

    /**
     * In OMCStream, later start, pause and stop calls are ignored after release.
     */
    void releaseStreaming();

    void setListener(Listener listener);

    void setNetListener(OnNetListener listener);

    interface Listener {
        /**
         * In OMCStream, errNo is the OMCError init stream code, sent when the encoders cannot
         * start.
         */
        void startError(int errNo);

        void startSuccess();
    }

    interface OnNetListener {
        void onConnecting();

        void onConnected();

        void onDisConnected();

        void onPublishFail();

        void onNetGood();

        void onNetBad();
    }
}
