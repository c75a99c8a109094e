/*
 * Base for the player's state objects, which hold the current media, the registered listeners and
 * the authorisation settings, and declare the playback operations each state must implement. The
 * copy constructor carries media, auth strategy, auth parameters and every listener from the
 * previous state, so switching state keeps what the caller registered. The player reference is not
 * carried over and has to be set with setMediaPlayer. getBitrateList chooses a URL map by media
 * type and offset and hands it to OMCPlayerSettings to list the bitrate ids.
 */
package com.brirevio.www.omcsdk.omcplayer.omcmediaplayer;

import android.view.View;

import com.brirevio.www.omcsdk.omcplayer.businessplayer.IOMCBizPlayer;
import com.brirevio.www.omcsdk.omcplayer.omcauth.AOMCAuth;
import com.brirevio.www.omcsdk.omcplayer.omcauth.AuthForMedia;
import com.brirevio.www.omcsdk.omcplayer.omcauth.IAuth;
import com.brirevio.www.omcsdk.omcplayer.playerutils.OMCMedia;
import com.brirevio.www.omcsdk.omcplayer.playerutils.OMCPlayerSettings;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.util.List;
import java.util.Map;

public abstract class AOMCMediaPlayerState {

    /**
     * Built from the runtime class, so logs name the concrete state and not this base class.
     */
    protected String TAG = getClass().getSimpleName();

    /**
     * Not copied by the copy constructor; stays null until setMediaPlayer is called on the new
     * state.
     */
    protected OMCMediaPlayer mMediaPlayer;     // 中间媒体播放器
    protected OMCMedia mOmcMedia;   // 播放参数

    /**
     * Copied by direct assignment, unlike the other listeners below, which go through their
     * setters.
     */
    protected IOMCMediaPlayer.OMCMediaPlayerPreparedCallback mOnMediaPlayerPreparedCallback;    // 准备回调

    protected IOMCMediaPlayer.OnMediaPlayerProgressUpdateListener mOnMediaPlayerProgressUpdateListener; // 进度更新回调
    protected IOMCMediaPlayer.OnMediaPlayerStatusListener mOnMediaPlayerStatusListener;                 // 播放状态变化回调
    protected IOMCMediaPlayer.OnMediaPlayerLoadingListener mOnMediaPlayerLoadingListener;               // 加载状态监听
    protected IOMCMediaPlayer.OnMediaPlayerInfoListener mOnMediaPlayerInfoListener;                     // 播放信息回调
    protected IOMCMediaPlayer.OnMediaPlayerErrorListener mOnMediaPlayerErrorListener;                   // 播放错误回调
    protected IOMCMediaPlayer.OnMediaPlayerPreviewListener mOnMediaPlayerPreviewListener;                   // 预览监听回调

    /**
     * Replaced only through setAuth or by copying it from a previous state.
     */
    protected IAuth mAuth = new AuthForMedia();    // 鉴权接口 如果不做特殊的操作的话,直接使用OMC自己的鉴权。

    /**
     * Null until setAuthParameters is called or a previous state supplies a value.
     */
    protected Map<String, String> mAuthParameters;      // 鉴权接口的'自定义'参数。直接映射到鉴权接口中，起到一个'额外'的作用。

    protected AOMCAuth.OMCMediaPlayerAuthPlayUrlCallback mOnMediaPlayerAuthPlayUrlCallback;

    public AOMCMediaPlayerState() {

    }

    /**
     * A null state leaves the defaults: AuthForMedia as the auth strategy and every other field
     * null. The setters called below may be overridden, and an override runs here before the
     * subclass's own field initialisers.
     */
    public AOMCMediaPlayerState(AOMCMediaPlayerState state) {
        if (state != null) {
            mOmcMedia = state.mOmcMedia;

            mAuth = state.mAuth;
            mAuthParameters = state.mAuthParameters;
            setOMCMediaPlayerAuthPlayUrlCallback(state.mOnMediaPlayerAuthPlayUrlCallback);

            mOnMediaPlayerPreparedCallback = state.mOnMediaPlayerPreparedCallback;
            setOnMediaPlayerProgressUpdateListener(state.mOnMediaPlayerProgressUpdateListener);
            setOnMediaPlayerLoadingListener(state.mOnMediaPlayerLoadingListener);
            setOnMediaPlayerStatusListener(state.mOnMediaPlayerStatusListener);
            setOnMediaPlayerInfoListener(state.mOnMediaPlayerInfoListener);
            setOnMediaPlayerErrorListener(state.mOnMediaPlayerErrorListener);
            setOnMediaPlayerPreviewListener(state.mOnMediaPlayerPreviewListener);
        }
    }

    public void setMediaPlayer(OMCMediaPlayer player) {
        mMediaPlayer = player;
    }

    public abstract void setOnBizPlayerListener();

    public abstract IOMCBizPlayer getBizPlayer();

    /**
     * 多码流的时候可以返回码流类型
     *
     * @return 码流类型id，无媒体时为-1
     */
    public int getCurrentPlayBitrateType() {
        // -1 means no media is set; otherwise the media's own bitrate value is returned.
        if (mOmcMedia != null) {
            return mOmcMedia.getBitrate();
        }
        return -1;
    }

    /**
     * 获取该媒体的码流列表
     *
     * @return 码流列表（包含码流id）
     */
    public List<String> getBitrateList() {
        // Stays null when there is no media, the type is not 1, 2 or 3, or the matching sub-object
        // is missing.
        List<Map<String, String>> bitrateUrlMap = null;
        if (mOmcMedia != null ) {
            if (mOmcMedia.getType() == 1 && mOmcMedia.getLiveChannel() != null) {

                // Only an offset of exactly 0 picks the live map; any other value, negative
                // included, picks the time-shift map. For example, type 1 with offset 120 uses the
                // time-shift URLs.
                if (mOmcMedia.getOffset() == 0) {
                    bitrateUrlMap = mOmcMedia.getLiveChannel().getChannelUrlMap();
                } else {
                    bitrateUrlMap = mOmcMedia.getLiveChannel().getTimeshiftUrlMap();
                }

            } else if (mOmcMedia.getType() == 2 && mOmcMedia.getVodProgramItem() != null) {
                bitrateUrlMap = mOmcMedia.getVodProgramItem().getMovieUrl();
            } else if (mOmcMedia.getType() == 3 && mOmcMedia.getEpg() != null) {
                bitrateUrlMap = mOmcMedia.getEpg().getHistoryUrls();
            }
        }
        // May receive null from the cases above; the result is whatever OMCPlayerSettings returns
        // for that input.
        List<String> bitrateList = OMCPlayerSettings.getInstance().getBitrateListByUrlAll(bitrateUrlMap);
        return bitrateList;
    }


    /**
     * 设置鉴权接口
     * @param auth 自定义鉴权接口
     */
    public void setAuth(IAuth auth) {
        LogUtil.d(TAG, "使用自定义鉴权。");
        // Affects this state and any state later built from it through the copy constructor.
        mAuth = auth;
    }

    /**
     * 设置鉴权的'自定义'参数。直接映射到鉴权接口中，起到一个'额外'的作用。
     *
     * @param map 要传入的参数
     */
    public void setAuthParameters(Map<String, String> map) {
        LogUtil.d(TAG, "使用自定义鉴权参数:" + map);
        // Stored by reference, so later changes the caller makes to the map are seen here.
        mAuthParameters = map;
    }


    /**
     * 设置鉴权的回调
     */
    public void setOMCMediaPlayerAuthPlayUrlCallback(AOMCAuth.OMCMediaPlayerAuthPlayUrlCallback callback) {
        // Kept across state changes by the copy constructor, like the listeners below.
        mOnMediaPlayerAuthPlayUrlCallback = callback;
    }

    /**
     * 设置时间更新回调
     *
     * @param listener 监听
     */
    public void setOnMediaPlayerProgressUpdateListener(IOMCMediaPlayer.OnMediaPlayerProgressUpdateListener listener) {
        mOnMediaPlayerProgressUpdateListener = listener;
    }

    /**
     * 播放状态监听
     *
     * @param listener 监听
     */
    public void setOnMediaPlayerStatusListener(IOMCMediaPlayer.OnMediaPlayerStatusListener listener) {
        mOnMediaPlayerStatusListener = listener;
    }

    /**
     * 播放过程中的加载状态监听
     */
    public void setOnMediaPlayerLoadingListener(IOMCMediaPlayer.OnMediaPlayerLoadingListener listener) {
        mOnMediaPlayerLoadingListener = listener;
    }

    /**
     * 播放过程中其他信息来源监听
     */
    public void setOnMediaPlayerInfoListener(IOMCMediaPlayer.OnMediaPlayerInfoListener listener) {
        mOnMediaPlayerInfoListener = listener;
    }

    /**
     * 播放过程中错误监听
     */
    public void setOnMediaPlayerErrorListener(IOMCMediaPlayer.OnMediaPlayerErrorListener listener) {
        mOnMediaPlayerErrorListener = listener;
    }

    /**
     * 设置媒体播放器预览监听
     */
    public void setOnMediaPlayerPreviewListener(IOMCMediaPlayer.OnMediaPlayerPreviewListener listener) {
        // Passing null clears the listener for this state and for any state copied from it.
        mOnMediaPlayerPreviewListener = listener;
    }

    /**
     * 设置预览时候的最大值
     * @param previewDuration
     */
    public abstract void setPreviewDuration(int previewDuration);

    /**
     * 准备播放器
     */
    public abstract void prepareMediaPlayer(OMCMedia omcMedia, IOMCMediaPlayer.OMCMediaPlayerPreparedCallback callback);

    /**
     * 重新加载并播放
     * @param callback  准备回调
     */
    public abstract void resetWithMedia(OMCMedia omcMedia, IOMCMediaPlayer.OMCMediaPlayerPreparedCallback callback);

    /**
     * 重新加载并播放
     * @param bitrateType 码流类型
     */
    public abstract void resetWithBitrateType(int bitrateType, IOMCMediaPlayer.OMCMediaPlayerPreparedCallback callback);

    /**
     * 停止播放器
     */
    public abstract void stop();

    /**
     * 释放播放器
     */
    public abstract void release();

    /**
     * 播放
     */
    public abstract void play();

    /**
     * 暂停
     */
    public abstract void pause();


    /**
     * 滑动进度条时候获取信息改变
     *
     * @param changeProgress 改变的进度
     * @param progressListener
     */
    public abstract void slidingProgressGetProgressInfoChange(float changeProgress, IOMCMediaPlayer.OnMediaPlayerProgressUpdateListener progressListener);

    /**
     * 是否正在播放
     */
    public abstract boolean isPlaying();

    /**
     * 跳转到指定播放进度
     */
    public abstract void seekTo(int duration);

    /**
     * 获取播放进度
     *
     * @return 播放进度
     */
    public abstract int getCurrentPlaybackTime();


    /**
     * 获取片长
     *
     * @return 片长
     */
    public abstract int getDuration();

    /**
     * 开启定时器
     */
    public abstract void startMediaPlayerInfoUpdateTimer();

    /**
     * 停止定时器
     */
    public abstract void stopMediaPlayerInfoUpdateTimer();

    /**
     * 获取播放器视图
     *
     * @return 视图
     */
    public abstract View getMediaPlayerView();

}
