/*
 * Contract for the top-level media player, which works from an OMCMedia instead of a raw url.
 * Preparing, or resetting with new media or a bitrate type, answers asynchronously through
 * OMCMediaPlayerPreparedCallback, reporting either the initial playback time and duration or a
 * failure message. Transport, seek and bitrate queries follow, and the wrapped IOMCBizPlayer and
 * its view are exposed. Authentication can be swapped through IAuth plus a parameter map. Separate
 * listeners report progress, status, loading, info, errors and the start and end of a preview.
 */
package com.brirevio.www.omcsdk.omcplayer.omcmediaplayer;

import android.view.View;

import com.brirevio.www.omcsdk.omcplayer.businessplayer.IOMCBizPlayer;
import com.brirevio.www.omcsdk.omcplayer.omcauth.AOMCAuth;
import com.brirevio.www.omcsdk.omcplayer.omcauth.IAuth;
import com.brirevio.www.omcsdk.omcplayer.playerutils.OMCMedia;

import java.util.List;
import java.util.Map;

/**
 * 媒体播放器接口：按{@link OMCMedia}取地址、鉴权、预览，由{@link OMCMediaPlayerProvider}提供。
 */
public interface IOMCMediaPlayer {

    void prepareMediaPlayer(OMCMedia omcMedia, OMCMediaPlayerPreparedCallback callback);

    /**
     * Unlike prepareMediaPlayer, this reuses an existing player with new media. Both report back
     * through the same callback type.
     */
    void resetWithMedia(OMCMedia omcMedia, OMCMediaPlayerPreparedCallback callback);

    void resetWithBitrateType(int bitrateType, OMCMediaPlayerPreparedCallback callback);

    void play();

    void pause();

    void stop();

    void release();

    boolean isPlaying();

    void seekTo(int second);

    int getCurrentPlaybackTime();

    int getDuration();

    int getCurrentPlayBitrateType();

    List<String> getBitrateList();

    /**
     * Results come back through the listener passed in this call, which can be a different object
     * from the one registered by setOnMediaPlayerProgressUpdateListener.
     */
    void slidingProgressGetProgressInfoChange(float changeProgress, OnMediaPlayerProgressUpdateListener listener);

    /**
     * 设置预览时长，大于0时进入预览
     */
    void setPreviewDuration(int previewDuration);

    View getMediaPlayerView();

    IOMCBizPlayer getBizPlayer();

    void setAuth(IAuth auth);

    /**
     * The map has the same shape as the authParameters argument of IAuth.authPlayUrl.
     */
    void setAuthParameters(Map<String, String> map);

    void setOMCMediaPlayerAuthPlayUrlCallback(AOMCAuth.OMCMediaPlayerAuthPlayUrlCallback callback);

    void setOnMediaPlayerProgressUpdateListener(OnMediaPlayerProgressUpdateListener listener);

    void setOnMediaPlayerStatusListener(OnMediaPlayerStatusListener listener);

    void setOnMediaPlayerLoadingListener(OnMediaPlayerLoadingListener listener);

    void setOnMediaPlayerInfoListener(OnMediaPlayerInfoListener listener);

    void setOnMediaPlayerErrorListener(OnMediaPlayerErrorListener listener);

    void setOnMediaPlayerPreviewListener(OnMediaPlayerPreviewListener listener);

    /**
     * 准备回调
     */
    interface OMCMediaPlayerPreparedCallback {
        void onPrepareSuccess(IOMCMediaPlayer player, int initPlaybackTime, int duration);

        /**
         * Failures are reported only as a message string, with no error code, unlike
         * OnMediaPlayerErrorListener.
         */
        void onPrepareFailed(IOMCMediaPlayer player, String msg);
    }

    /**
     * 进度更新回调
     */
    interface OnMediaPlayerProgressUpdateListener {
        void onProgressValueChange(float factor, int value);

        void onProgressDurationChange(int duration);

        void onProgressTextChange(String progress, String duration);
    }

    /**
     * 播放状态回调，状态值同{@link com.brirevio.www.omcsdk.omcplayer.baseplayer.IOMCPlayer}
     */
    interface OnMediaPlayerStatusListener {
        void onStateChange(IOMCMediaPlayer player, int state, Map<String, Object> extra);
    }

    interface OnMediaPlayerLoadingListener {
        void onBeginLoading(IOMCMediaPlayer player);

        void onEndLoading(IOMCMediaPlayer player);
    }

    interface OnMediaPlayerInfoListener {
        void onInfo(IOMCMediaPlayer player, int what, Map<String, Object> extra);
    }

    interface OnMediaPlayerErrorListener {
        void onError(IOMCMediaPlayer player, int errorCode, Map<String, Object> extra);
    }

    /**
     * 预览回调
     */
    interface OnMediaPlayerPreviewListener {
        /**
         * duration is handed over when the preview begins, before onPreviewDone reports how it
         * ended.
         */
        void onPreviewStart(int duration);

        /**
         * @param causedBySeek 是否由跳转超出预览时长引起
         */
        void onPreviewDone(boolean causedBySeek);
    }
}
