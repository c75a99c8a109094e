package com.brirevio.www.omcsdk.omcplayer.baseplayer;

import android.view.View;

import java.util.Map;

/**
 * 基础播放器接口，由{@link AOMCPlayer}实现，也可由自定义播放器实现(需要public的(Context)构造方法)。
 * 状态：0 错误，1 空闲，4 已设置地址，8 准备完成，16 播放，32 暂停，64 停止，128 播放完成，256 已释放。
 */
public interface IOMCPlayer {

    int getState();

    void single(boolean single);

    boolean isSingle();

    int getAspectRatio();

    void setAspectRatio(int aspectRatio);

    /**
     * 设置播放地址
     * @param url 播放地址
     * @param time 起播点，单位秒
     */
    void setOmcContentURLStr(String url, int time);

    String getContentURLStr();

    int getCurrentTimeSec();

    int getDurationSec();

    void omcPlay();

    void omcPause();

    void omcStop();

    void omcSeekTo(int time);

    boolean isOmcPlaying();

    void omcRelease();

    View getView();

    void setOnPlayerStateListener(OnPlayerStateListener listener);

    void setOnPlayerInfoListener(OnPlayerInfoListener listener);

    /**
     * 播放器状态监听
     */
    interface OnPlayerStateListener {
        void onStateChange(IOMCPlayer player, int state, Map<String, Object> extra);
    }

    /**
     * 播放器信息监听。1 其他信息，701/702 开始/结束缓冲，1001 状态异常，2001 视频尺寸变化
     */
    interface OnPlayerInfoListener {
        void onInfo(IOMCPlayer player, int what, Map<String, Object> extra);
    }
}
