/*
 * Stands in for a player that has no business player. Each prepare or reset path reports failure
 * through the callback, and every other command does nothing. Queries return false, -1 or null.
 * Both reset methods route into prepareMediaPlayer, so callers get the same failure callback they
 * would get from a direct prepare. The previous state is passed to the base constructor.
 */
package com.brirevio.www.omcsdk.omcplayer.omcmediaplayer;

import android.view.View;

import com.brirevio.www.omcsdk.omcplayer.businessplayer.IOMCBizPlayer;
import com.brirevio.www.omcsdk.omcplayer.playerutils.OMCMedia;

/**
 * 播放器状态：空状态。没有业务播放器，准备操作都回调失败，其他操作不做处理。
 */
public class OMCMediaPlayerStateNull extends AOMCMediaPlayerState {

    public OMCMediaPlayerStateNull(AOMCMediaPlayerState state) {
        super(state);
    }

    @Override
    public void setOnBizPlayerListener() {
    }

    @Override
    public IOMCBizPlayer getBizPlayer() {
        return null;
    }

    @Override
    public void setPreviewDuration(int previewDuration) {
    }

    @Override
    public void prepareMediaPlayer(OMCMedia omcMedia, IOMCMediaPlayer.OMCMediaPlayerPreparedCallback callback) {
        // A null callback is allowed, and the failure is then dropped silently; mMediaPlayer comes
        // from the base state.
        if (callback != null) {
            callback.onPrepareFailed(mMediaPlayer, "播放器不可用");
        }
    }

    @Override
    public void resetWithMedia(OMCMedia omcMedia, IOMCMediaPlayer.OMCMediaPlayerPreparedCallback callback) {
        prepareMediaPlayer(omcMedia, callback);
    }

    @Override
    public void resetWithBitrateType(int bitrateType, IOMCMediaPlayer.OMCMediaPlayerPreparedCallback callback) {
        // No new media is given, so the media held by the base state is used and the bitrate type
        // is ignored.
        prepareMediaPlayer(mOmcMedia, callback);
    }

    @Override
    public void stop() {
    }

    @Override
    public void release() {
    }

    @Override
    public void play() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void slidingProgressGetProgressInfoChange(float changeProgress, IOMCMediaPlayer.OnMediaPlayerProgressUpdateListener progressListener) {
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void seekTo(int duration) {
    }

    @Override
    public int getCurrentPlaybackTime() {
        // -1 rather than 0 keeps "no player" apart from a real position at the start; getDuration
        // uses the same value.
        return -1;
    }

    @Override
    public int getDuration() {
        return -1;
    }

    @Override
    public void startMediaPlayerInfoUpdateTimer() {
    }

    @Override
    public void stopMediaPlayerInfoUpdateTimer() {
    }

    @Override
    public View getMediaPlayerView() {
        return null;
    }
}
