/*
 * Media player built on the state pattern. Its only field is the current state object, and every
 * interface method forwards to that object unchanged, so preview handling, authentication,
 * listener storage and playback behaviour all live in the state classes. setMediaPlayerState
 * replaces the state and wires the new one to this player before any later call reaches it. Calls
 * made before the first state is set find a null field and throw NullPointerException.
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
 * 媒体播放器：持有当前状态(正常、预览、空)，所有调用交给当前状态处理。
 */
public class OMCMediaPlayer implements IOMCMediaPlayer {

    /**
     * Null until setMediaPlayerState is first called. It is replaced as a whole on every switch,
     * never modified here.
     */
    private AOMCMediaPlayerState mMediaPlayerState;

    /**
     * 切换状态。状态的复制构造不带播放器，这里交给新状态，并由它设置业务播放器监听。
     */
    public void setMediaPlayerState(AOMCMediaPlayerState state) {
        // The field is stored before the wiring, so anything reached from setMediaPlayer or
        // setOnBizPlayerListener that asks this player for its state already gets the new one.
        mMediaPlayerState = state;
        state.setMediaPlayer(this);
        // Runs last, once the state knows both its player and its place in this object.
        state.setOnBizPlayerListener();
    }

    /**
     * Returns null before the first switch, so a successor state copied from it would start from
     * nothing.
     */
    public AOMCMediaPlayerState getMediaPlayerState() {
        return mMediaPlayerState;
    }

    /**
     * The current state is read afresh on each call, so a switch made during one call affects only
     * the calls after it.
     */
    @Override
    public void prepareMediaPlayer(OMCMedia omcMedia, OMCMediaPlayerPreparedCallback callback) {
        mMediaPlayerState.prepareMediaPlayer(omcMedia, callback);
    }

    @Override
    public void resetWithMedia(OMCMedia omcMedia, OMCMediaPlayerPreparedCallback callback) {
        mMediaPlayerState.resetWithMedia(omcMedia, callback);
    }

    @Override
    public void resetWithBitrateType(int bitrateType, OMCMediaPlayerPreparedCallback callback) {
        mMediaPlayerState.resetWithBitrateType(bitrateType, callback);
    }

    @Override
    public void play() {
        mMediaPlayerState.play();
    }

    @Override
    public void pause() {
        mMediaPlayerState.pause();
    }

    @Override
    public void stop() {
        mMediaPlayerState.stop();
    }

    @Override
    public void release() {
        mMediaPlayerState.release();
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayerState.isPlaying();
    }

    @Override
    public void seekTo(int second) {
        mMediaPlayerState.seekTo(second);
    }

    @Override
    public int getCurrentPlaybackTime() {
        return mMediaPlayerState.getCurrentPlaybackTime();
    }

    @Override
    public int getDuration() {
        return mMediaPlayerState.getDuration();
    }

    @Override
    public int getCurrentPlayBitrateType() {
        return mMediaPlayerState.getCurrentPlayBitrateType();
    }

    @Override
    public List<String> getBitrateList() {
        return mMediaPlayerState.getBitrateList();
    }

    @Override
    public void slidingProgressGetProgressInfoChange(float changeProgress, OnMediaPlayerProgressUpdateListener listener) {
        mMediaPlayerState.slidingProgressGetProgressInfoChange(changeProgress, listener);
    }

    @Override
    public void setPreviewDuration(int previewDuration) {
        mMediaPlayerState.setPreviewDuration(previewDuration);
    }

    @Override
    public View getMediaPlayerView() {
        return mMediaPlayerState.getMediaPlayerView();
    }

    @Override
    public IOMCBizPlayer getBizPlayer() {
        return mMediaPlayerState.getBizPlayer();
    }

    /**
     * Auth and listener settings are kept by the current state object, not here, so whether they
     * survive a switch depends on how the new state was built.
     */
    @Override
    public void setAuth(IAuth auth) {
        mMediaPlayerState.setAuth(auth);
    }

    @Override
    public void setAuthParameters(Map<String, String> map) {
        mMediaPlayerState.setAuthParameters(map);
    }

    @Override
    public void setOMCMediaPlayerAuthPlayUrlCallback(AOMCAuth.OMCMediaPlayerAuthPlayUrlCallback callback) {
        mMediaPlayerState.setOMCMediaPlayerAuthPlayUrlCallback(callback);
    }

    @Override
    public void setOnMediaPlayerProgressUpdateListener(OnMediaPlayerProgressUpdateListener listener) {
        mMediaPlayerState.setOnMediaPlayerProgressUpdateListener(listener);
    }

    @Override
    public void setOnMediaPlayerStatusListener(OnMediaPlayerStatusListener listener) {
        mMediaPlayerState.setOnMediaPlayerStatusListener(listener);
    }

    @Override
    public void setOnMediaPlayerLoadingListener(OnMediaPlayerLoadingListener listener) {
        mMediaPlayerState.setOnMediaPlayerLoadingListener(listener);
    }

    @Override
    public void setOnMediaPlayerInfoListener(OnMediaPlayerInfoListener listener) {
        mMediaPlayerState.setOnMediaPlayerInfoListener(listener);
    }

    @Override
    public void setOnMediaPlayerErrorListener(OnMediaPlayerErrorListener listener) {
        mMediaPlayerState.setOnMediaPlayerErrorListener(listener);
    }

    @Override
    public void setOnMediaPlayerPreviewListener(OnMediaPlayerPreviewListener listener) {
        mMediaPlayerState.setOnMediaPlayerPreviewListener(listener);
    }
}
