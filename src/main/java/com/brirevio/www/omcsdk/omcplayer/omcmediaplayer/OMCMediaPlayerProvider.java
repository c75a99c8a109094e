/*
 * Builds a media player and the player states it moves between. getOmcMediaPlayer creates a normal
 * state with no earlier state and wraps it in an OMCMediaPlayer only if that state produced a
 * business player; otherwise it logs the init-player error and returns null. The preview and null
 * states are each built around an existing state passed in.
 */
package com.brirevio.www.omcsdk.omcplayer.omcmediaplayer;

import android.content.Context;

import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;

/**
 * 媒体播放器及其状态的提供者
 */
public class OMCMediaPlayerProvider {

    private static final String TAG = "OMCMediaPlayerProvider";

    /**
     * 获取媒体播放器
     * @param context 上下文
     * @return 媒体播放器；无法创建基础播放器(如自定义播放器无效)时为null
     */
    public static IOMCMediaPlayer getOmcMediaPlayer(Context context) {
        OMCMediaPlayerStateNormal stateNormal = new OMCMediaPlayerStateNormal(null, context);
        // A missing business player means playback cannot work, so no OMCMediaPlayer is created at
        // all.
        if (stateNormal.getBizPlayer() == null) {
            LogUtil.e(TAG, OMCError.getInitPlayerError().getErrorMsg());
            return null;
        }
        OMCMediaPlayer mediaPlayer = new OMCMediaPlayer();
        mediaPlayer.setMediaPlayerState(stateNormal);
        return mediaPlayer;
    }

    /**
     * 预览状态
     */
    public static AOMCMediaPlayerState getPreviewState(OMCMediaPlayerStateNormal stateNormal) {
        return new OMCMediaPlayerStatePreview(stateNormal);
    }

    /**
     * 空状态：释放后或无法获取业务播放器时使用
     */
    public static AOMCMediaPlayerState getNullState(AOMCMediaPlayerState state) {
        return new OMCMediaPlayerStateNull(state);
    }
}
