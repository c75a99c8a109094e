/*
 * Plays advertisement content in one IOMCPlayer obtained from OMCPlayerProvider and shown inside a
 * FrameLayout. The public external* methods forward to private helpers that skip the call when no
 * player is held. initPlayer must run first: it creates the player lazily, registers the state and
 * info listeners and mounts the player view, and on later calls it only moves the existing view to
 * a new container. Ready, end and error callbacks go to the OnAdvPlayListener, with ready and end
 * dropped unless they come from the player currently held. releasePlayer clears the field before
 * tearing down, so the next initPlayer builds a fresh player.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brirevio.www.omcsdk.omcplayer.baseplayer.IOMCPlayer;
import com.brirevio.www.omcsdk.omcplayer.playerutils.OMCPlayerProvider;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.util.Map;

public class LauncherAdvPlayHelper implements ILauncherAdvPlayHelper {
    private final static String TAG = "LauncherAdvPlayHelper";
    /**
     * Null until initPlayer succeeds and again after releasePlayer, so every call made outside
     * that window does nothing.
     */
    private IOMCPlayer mOMCPlayer;
    /**
     * Copied into a local in each callback, so the null check and the call use the same reference
     * even if setOnAdvPlayListener replaces it in between.
     */
    private OnAdvPlayListener mListener;
    private void play(){
        if(mOMCPlayer != null){
            mOMCPlayer.omcPlay();
        }
    }
    private void pause(){
        // Pause is sent only while the player reports that it is playing.
        if(mOMCPlayer != null && mOMCPlayer.isOmcPlaying()){
            mOMCPlayer.omcPause();
        }
    }
    private void stop(){
        if(mOMCPlayer != null){
            mOMCPlayer.omcStop();
        }
    }
    private void setContentURLStr(String path) {
        // The old content is paused and stopped before the new URL is set, and playback is not
        // restarted here, so the caller must call externalPlay; the 0 is passed to
        // setOmcContentURLStr unchanged.
        pause();
        stop();
        if(mOMCPlayer != null){
            mOMCPlayer.setOmcContentURLStr(path, 0);
        }
    }
    @Override
    public void externalSetContentURLStr(String path) {
        setContentURLStr(path);
    }

    /**
     * Dereferences mOMCPlayer without a check, so it relies on initPlayer calling it only right
     * after a player was created.
     */
    private void setOnPlayListener() {
        mOMCPlayer.setOnPlayerStateListener(new IOMCPlayer.OnPlayerStateListener() {
            @Override
            public void onStateChange(IOMCPlayer player, int state, Map<String, Object> extra) {
                switch (state){
                    // did play
                    case 16:
                        LogUtil.i(TAG, "IOMCPlayer onDidPlay");
                        break;
                    // did pause
                    case 32:
                        LogUtil.i(TAG, "onDidPause");
                        break;
                    // ready to play
                    case 8:
                        LogUtil.i(TAG, "播放器准备完成的回调, initPlaybackTime = " + extra);
                        // Callbacks from a player that was released or replaced no longer match
                        // the field, so stale events never reach the listener.
                        if(mOMCPlayer != player){
                            LogUtil.i(TAG, "onReadyPlay 不相等");
                            return;
                        }
                        OnAdvPlayListener listener = mListener;
                        if(listener != null){
                            listener.onPlay();
                        }
                        break;
                    // reached end
                    case 128:
                        if(mOMCPlayer != player){
                            LogUtil.i(TAG, "onDidReachEnd 不相等");
                            return;
                        }
                        OnAdvPlayListener advPlayListener = mListener;
                        if(advPlayListener != null){
                            advPlayListener.onPlayEnd();
                        }
                        break;
                    // error
                    case 0:
                        // errCode stays -1 when extra is null, lacks "what", or holds a
                        // non-Integer; the empty catch absorbs the NullPointerException or
                        // ClassCastException those cases raise.
                        int errCode = -1;
                        try{
                            Integer what = (Integer) extra.get("what");
                            errCode = what;
                        }catch (Exception e){}
                        // Code -38 is not passed to the listener but is still logged below; unlike
                        // ready and end, this case does not compare players.
                        if(errCode != -38){
                            OnAdvPlayListener errorListener = mListener;
                            if(errorListener != null){
                                errorListener.onPlayError(errCode);
                            }
                        }
                        LogUtil.e(TAG, "播放错误监听 errorCode = " + extra);
                        break;
                }
            }
        });
        // Only the end-of-loading info code is handled, and only by logging; other codes are
        // ignored.
        mOMCPlayer.setOnPlayerInfoListener(new IOMCPlayer.OnPlayerInfoListener() {
            @Override
            public void onInfo(IOMCPlayer player, int what, Map<String, Object> extra) {
                switch (what) {
                    // end of loading
                    case 702:
                        LogUtil.i(TAG, "IOMCPlayer onEndLoading");
                        break;
                }
            }
        });
    }
    @Override
    public void externalPlay() {
        play();
    }
    @Override
    public boolean initPlayer(Context context, FrameLayout container) {
        // Returns true only when a player view ends up in a container: a new player with a view
        // and a non-null container, or any call after the player already exists.
        if(context == null){
            return false;
        }
        if(mOMCPlayer == null){
            mOMCPlayer = OMCPlayerProvider.getOmcPlayer(context);
            // If the view is null, the field is reset so the next call tries to create a player
            // again.
            if(mOMCPlayer == null){
                return false;
            }
            View omcView = mOMCPlayer.getView();
            if(omcView == null){
                mOMCPlayer = null;
                return false;
            }
            setOnPlayListener();
            if(container != null){
                addPlayToContainer(container, omcView);
                return true;
            }
            // With a null container the player is kept and its listeners stay registered, so a
            // later call with a container takes the else branch and mounts the view.
            return false;
        }else{
            if(container != null){
                View omcView = mOMCPlayer.getView();
                // The view is moved only when its parent differs, so repeated calls with the same
                // container leave it in place.
                if(omcView != null && omcView.getParent() != container){
                    if(omcView.getParent() instanceof ViewGroup){
                        ((ViewGroup)omcView.getParent()).removeView(omcView);
                    }
                    addPlayToContainer(container, omcView);
                }
            }
            return true;
        }
    }

    @Override
    public String getPlayingUrl() {
        if(mOMCPlayer != null){
            return mOMCPlayer.getContentURLStr();
        }
        // An empty string rather than null signals that no player is held.
        return "";
    }

    private void addPlayToContainer(FrameLayout container, View playerView){
        // All existing children are removed first, so the player view becomes the container's only
        // child and fills it.
        if(container.getChildCount() > 0) {
            container.removeAllViews();
        }
        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lParams.gravity = Gravity.CENTER;
        container.addView(playerView, lParams);
    }

    @Override
    public boolean isPlaying() {
        return mOMCPlayer != null && mOMCPlayer.isOmcPlaying();
    }

    @Override
    public void setOnAdvPlayListener(OnAdvPlayListener listener) {
        this.mListener = listener;
    }

    @Override
    public void externalPause() {
        pause();
    }

    @Override
    public void externalStop() {
        stop();
    }
    @Override
    public void externalReleasePlayer() {
        releasePlayer();
    }
    /**
     * 释放播放器
     */
    private void releasePlayer() {
        IOMCPlayer omcPlayer = mOMCPlayer;
        // The field is cleared before teardown, so callbacks raised during release fail the player
        // identity checks and are not passed on.
        mOMCPlayer = null;
        if (omcPlayer == null) {
            return;
        }
        View playerView = omcPlayer.getView();
        if(playerView != null){
            if(playerView.getParent() instanceof ViewGroup){
                ((ViewGroup)playerView.getParent()).removeView(playerView);
            }
        }
        // Called directly on the local reference because the guarded helpers read the now-null
        // field; pause is sent even when nothing is playing.
        omcPlayer.omcPause();
        omcPlayer.omcStop();
        omcPlayer.omcRelease();
    }

}
