/*
 * Contract for a business-level player that wraps a base IOMCPlayer and adds media, url, playback
 * position, duration, time-shift and maximum-duration data on top of it. setupBizPlayer turns the
 * media into a url on the wrapped player, and the transport calls drive it from there. Three
 * listener kinds report state, info and url replacement. Replacement is asynchronous: the handler
 * is given a callback object and answers through it.
 */
package com.brirevio.www.omcsdk.omcplayer.businessplayer;

import android.view.View;

import com.brirevio.www.omcsdk.omcplayer.baseplayer.IOMCPlayer;
import com.brirevio.www.omcsdk.omcplayer.playerutils.OMCMedia;

import java.util.Map;

/**
 * 业务播放器接口(直播、点播、回看、url、空闲)，包装一个{@link IOMCPlayer}。
 */
public interface IOMCBizPlayer {

    IOMCPlayer getOmcPlayer();

    View getOMCPlayerView();

    /**
     * 按媒体取播放地址并设置到播放器
     */
    void setupBizPlayer();

    OMCMedia getOmcMedia();

    String getContentUrl();

    int getInitPlaybackTime();

    int getCurrentPlaybackTime();

    void setCurrentPlaybackTime(int playPositionSecond);

    int getDuration();

    void play();

    void pause();

    void stop();

    void release();

    boolean isPlaying();

    boolean isTimeShift();

    void setTimeShiftTotal(int timeShiftTotal);

    void setMaxDuration(int duration);

    int getMaxDuration();

    /**
     * 预览限制检查
     * @return true 可以继续播放
     */
    boolean playable();

    OnBizPlayerStateListener getStateListener();

    OnBizPlayerInfoListener getInfoListener();

    OnBizPlayerChangePlayUrlListener getChangeUrlListener();

    void setOnBizPlayerStateListener(OnBizPlayerStateListener listener);

    void setOnBizPlayerInfoListener(OnBizPlayerInfoListener listener);

    void setOnBizPlayerChangePlayUrlListener(OnBizPlayerChangePlayUrlListener listener);

    interface OnBizPlayerStateListener {
        void onStateChange(IOMCBizPlayer bizPlayer, int state, Map<String, Object> extra);
    }

    /**
     * 除基础播放器的信息外，1002 表示到达预览时长(extra: method, position, maxDuration)
     */
    interface OnBizPlayerInfoListener {
        void onInfo(IOMCBizPlayer bizPlayer, int what, Map<String, Object> extra);
    }

    /**
     * 播放前替换播放地址(如鉴权)，完成后通过{@link OnPlayUrlListener}返回
     */
    interface OnBizPlayerChangePlayUrlListener {
        /**
         * The handler receives the url about to be played together with the current playback time,
         * so the replacement it returns can resume from that point.
         */
        void onChangePlayUrl(IOMCBizPlayer bizPlayer, String playUrl, int currentPlaybackTime, OnPlayUrlListener onPlayUrlListener);
    }

    interface OnPlayUrlListener {
        /**
         * startPosition lets the returned url begin at a chosen point instead of at the start.
         */
        void onPlayUrl(String url, int startPosition);
    }
}
