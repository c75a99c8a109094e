/*
 * Wraps a media player that OMCMediaPlayerProvider returns for a context and forwards view and
 * listener calls to it. Every method checks for a null player first, so when the provider yields
 * none, the setters do nothing and getMediaPlayerView returns null.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.play;

import android.content.Context;
import android.view.View;

import com.brirevio.www.omcsdk.omcplayer.omcauth.AOMCAuth;
import com.brirevio.www.omcsdk.omcplayer.omcmediaplayer.IOMCMediaPlayer;
import com.brirevio.www.omcsdk.omcplayer.omcmediaplayer.OMCMediaPlayerProvider;

public class OMCLiveMediaPlayerDecorate {
    private final String TAG = " OMCLiveMediaPlayerDecorate";
    /**
     * Assigned once in the constructor and never replaced, so a null player stays null for the
     * lifetime of this wrapper.
     */
    final IOMCMediaPlayer mOMCMediaPlayer;

    public OMCLiveMediaPlayerDecorate(Context context) {
        mOMCMediaPlayer = OMCMediaPlayerProvider.getOmcMediaPlayer(context);
    }

    /**
     * 获取组件视图
     */
    public View getMediaPlayerView() {
        if (mOMCMediaPlayer == null) {
            return null;
        }
        return mOMCMediaPlayer.getMediaPlayerView();
    }

    /**
     * 设置直播url回调
     */
    public void setOMCMediaPlayerAuthPlayUrlCallback(AOMCAuth.OMCMediaPlayerAuthPlayUrlCallback callback) {
        // The callback is forwarded only when a player exists. It is not stored, so a callback set
        // while the player is null is lost.
        if (mOMCMediaPlayer != null)
            mOMCMediaPlayer.setOMCMediaPlayerAuthPlayUrlCallback(callback);
    }


    /**
     * The listener setters follow the same pattern: each listener is passed straight to the
     * player, or dropped when there is no player.
     */
    public void setOnMediaPlayerErrorListener(IOMCMediaPlayer.OnMediaPlayerErrorListener listener) {
        if (mOMCMediaPlayer != null)
            mOMCMediaPlayer.setOnMediaPlayerErrorListener(listener);
    }

    public void setOnMediaPlayerLoadingListener(IOMCMediaPlayer.OnMediaPlayerLoadingListener listener) {
        if (mOMCMediaPlayer != null)
            mOMCMediaPlayer.setOnMediaPlayerLoadingListener(listener);
    }

    public void setOnMediaPlayerPreviewListener(IOMCMediaPlayer.OnMediaPlayerPreviewListener listener) {
        if (mOMCMediaPlayer != null)
            mOMCMediaPlayer.setOnMediaPlayerPreviewListener(listener);
    }

    public void setOnMediaPlayerStatusListener(IOMCMediaPlayer.OnMediaPlayerStatusListener listener) {
        if (mOMCMediaPlayer != null)
            mOMCMediaPlayer.setOnMediaPlayerStatusListener(listener);
    }


}
