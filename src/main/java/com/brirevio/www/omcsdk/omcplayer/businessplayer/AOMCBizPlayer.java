/*
 * Base for the business players: each wraps one IOMCPlayer, gets its URL from the subclass's
 * getUrl, and forwards the wrapped player's state and info callbacks to its own listeners with
 * itself as the source. When the media allows preview, play, seek and a once-a-second main-thread
 * timer compare the position with the preview duration. Past the limit they pause the player and
 * report info 1002 with method, position and maxDuration. Call setupBizPlayer to load the URL,
 * either directly or through the change-URL listener, which hands back a URL and start position
 * via playWithUrl. release stops the timer, releases the wrapped player and clears all three
 * listeners.
 */
package com.brirevio.www.omcsdk.omcplayer.businessplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.brirevio.www.omcsdk.omcplayer.baseplayer.IOMCPlayer;
import com.brirevio.www.omcsdk.omcplayer.playerutils.OMCMedia;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public abstract class AOMCBizPlayer implements IOMCBizPlayer {

    final static private String TAG = "AOMCBizPlayer";

    /**
     * Interval in milliseconds between preview checks, so the check runs about once per second
     * while the timer is active.
     */
    private static final long MSG_UPDATE_DELAY = 1000;

    private static final int MSG_UPDATE_PLAYABLE = 1;

    IOMCBizPlayer.OnBizPlayerStateListener mStateListener;

    IOMCBizPlayer.OnBizPlayerInfoListener mInfoListener;

    IOMCBizPlayer.OnBizPlayerChangePlayUrlListener mChangeUrlListener;

    /**
     * Posts to the main looper and holds this player only weakly, so a pending tick does not keep
     * a discarded player reachable.
     */
    private Handler mHandler = new MyHandler(this);

    OMCMedia mMedia;

    IOMCPlayer mOmcPlayer;

    /**
     * Leaves mMedia null; the methods that check for null then return -1 or skip the preview
     * limits.
     */
    AOMCBizPlayer(IOMCPlayer omcPlayer){
        mOmcPlayer = omcPlayer;
        // A subclass constructor that registers its own state listener afterwards replaces the
        // forwarding one set here.
        setOMCPlayerListener();
    }

    AOMCBizPlayer(OMCMedia omcMedia,  IOMCPlayer omcPlayer){
        mMedia = omcMedia;
        mOmcPlayer = omcPlayer;
        setOMCPlayerListener();
    }

    @Override
    public IOMCPlayer getOmcPlayer() {
        return mOmcPlayer;
    }

    @Override
    public View getOMCPlayerView() {
        return mOmcPlayer.getView();
    }

    @Override
    public void setupBizPlayer(){
        String url = getUrl();
        // An empty URL loads nothing and reports state 0 with a "message" entry in extra instead.
        if(TextUtils.isEmpty(url)){
            LogUtil.d(TAG, "播放地址为空:"+mMedia);
            if(mStateListener != null){
                Map<String, Object> extra = new HashMap<>();
                extra.put("message", "缺少播放地址："+mMedia);
                mStateListener.onStateChange(this, 0, extra);
            }
        } else {
            // With a change-URL listener, loading waits for its callback; the URL and start
            // position it returns go through playWithUrl, which also stores the position as the
            // media offset.
            if(mChangeUrlListener != null){
                mChangeUrlListener.onChangePlayUrl(this, url, mMedia.getOffset(), new IOMCBizPlayer.OnPlayUrlListener() {
                    @Override
                    public void onPlayUrl(String url, int startPosition) {
                        playWithUrl(url, startPosition);
                    }
                });
            }else {
                mOmcPlayer.setOmcContentURLStr(url, mMedia.getOffset());
            }
        }
    }

    private void setOMCPlayerListener(){
        mOmcPlayer.setOnPlayerStateListener(onPlayerStateListener);
        mOmcPlayer.setOnPlayerInfoListener(onPlayerInfoListener);
    }

    /**
     * 以新的起始位置播放指定地址
     */
    void playWithUrl(String url, int startPosition){
        LogUtil.d(TAG, "offset:"+startPosition+";url:"+url);
        // The offset is stored before the empty check, so even an empty URL updates the media's
        // start position.
        mMedia.setOffset(startPosition);
        if(!TextUtils.isEmpty(url)){
            mOmcPlayer.setOmcContentURLStr(url, mMedia.getOffset());
        }
    }

    @Override
    public OMCMedia getOmcMedia() {
        return mMedia;
    }

    @Override
    public String getContentUrl() {
        return mOmcPlayer.getContentURLStr();
    }

    abstract String getUrl();

    //从不同的地方来表示时间起点
    @Override
    public int getInitPlaybackTime(){
        if(mMedia == null){
            return -1;
        }
        return mMedia.getOffset();
    }

    //只有当前播放位置
    @Override
    public int getCurrentPlaybackTime() {
        return mOmcPlayer.getCurrentTimeSec();
    }

    @Override
    public void setCurrentPlaybackTime(int playPositionSecond) {
        // The timer stops first so no tick runs during the seek; it restarts only when the seek
        // stays within the limit.
        stopUpdateTimer();
        // Example: preview 300 s and seek to 500 seeks to 300, pauses, and reports 1002 with
        // position 500 and maxDuration 300; seeking to exactly 300 passes through.
        if(mMedia != null && mMedia.canPreview() && playPositionSecond > mMedia.getPreviewDuration()){
            mOmcPlayer.omcSeekTo(mMedia.getPreviewDuration());
            pause();
            if(mInfoListener != null){
                Map<String, Object> extra = new HashMap<>();
                extra.put("method", "seek");
                extra.put("position", playPositionSecond);
                extra.put("maxDuration", mMedia.getPreviewDuration());
                mInfoListener.onInfo(this, 1002, extra);
            }
        }else {
            mOmcPlayer.omcSeekTo(playPositionSecond);
            startUpdateTimer();
        }
    }

    @Override
    public int getDuration() {
        return mOmcPlayer.getDurationSec();
    }

    @Override
    public void play() {
        // Uses >= where playable uses >, so at exactly the limit play is refused and only the info
        // is sent.
        if(mMedia != null && mMedia.canPreview() && getCurrentPlaybackTime() >= mMedia.getPreviewDuration()){
            if(mInfoListener != null){
                Map<String, Object> extra = new HashMap<>();
                extra.put("method", "play");
                extra.put("position", getCurrentPlaybackTime());
                extra.put("maxDuration", mMedia.getPreviewDuration());
                mInfoListener.onInfo(this, 1002, extra);
            }
        }else {
            mOmcPlayer.omcPlay();
            // Stopping before starting leaves at most one pending tick, so repeated play calls do
            // not stack timers.
            stopUpdateTimer();
            startUpdateTimer();
        }
    }

    @Override
    public boolean isTimeShift() {
        return false;
    }

    @Override
    public void setTimeShiftTotal(int timeShiftTotal) {
    }

    @Override
    public void pause() {
        mOmcPlayer.omcPause();
        stopUpdateTimer();
    }

    @Override
    public void stop() {
        mOmcPlayer.omcStop();
        stopUpdateTimer();
    }

    @Override
    public void release() {
        stopUpdateTimer();
        mOmcPlayer.omcRelease();
        setOnBizPlayerStateListener(null);
        setOnBizPlayerInfoListener(null);
        setOnBizPlayerChangePlayUrlListener(null);
    }

    @Override
    public boolean isPlaying() {
        return mOmcPlayer.isOmcPlaying();
    }

    @Override
    public void setMaxDuration(int duration) {
        // Without media the new limit is dropped and getMaxDuration keeps returning -1.
        if(mMedia != null){
            mMedia.setPreviewDuration(duration);
        }
    }

    @Override
    public int getMaxDuration() {
        return mMedia != null ? mMedia.getPreviewDuration() : -1;
    }

    @Override
    public IOMCBizPlayer.OnBizPlayerStateListener getStateListener() {
        return mStateListener;
    }

    @Override
    public IOMCBizPlayer.OnBizPlayerInfoListener getInfoListener() {
        return mInfoListener;
    }

    @Override
    public IOMCBizPlayer.OnBizPlayerChangePlayUrlListener getChangeUrlListener() {
        return mChangeUrlListener;
    }

    @Override
    public void setOnBizPlayerStateListener(IOMCBizPlayer.OnBizPlayerStateListener listener){
        mStateListener = listener;
    }

    @Override
    public void setOnBizPlayerInfoListener(OnBizPlayerInfoListener listener){
        mInfoListener = listener;
    }

    @Override
    public void setOnBizPlayerChangePlayUrlListener(OnBizPlayerChangePlayUrlListener listener){
        mChangeUrlListener = listener;
    }

    public void startUpdateTimer(){
        // Schedules a single tick; the handler schedules the next one only while playable returns
        // true.
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PLAYABLE, MSG_UPDATE_DELAY);
    }

    public void stopUpdateTimer(){
        mHandler.removeMessages(MSG_UPDATE_PLAYABLE);
    }

    @Override
    public boolean playable() {
        // Example: preview 60 s, playing at 61 s pauses, reports 1002 and returns false, ending
        // the timer; at 60 s, or when not playing, it returns true.
        if(mMedia != null && mMedia.canPreview() && isPlaying() && getCurrentPlaybackTime() > mMedia.getPreviewDuration()){
            pause();
            if(mInfoListener != null){
                Map<String, Object> extra = new HashMap<>();
                extra.put("method", "playable");
                extra.put("position", getCurrentPlaybackTime());
                extra.put("maxDuration", mMedia.getPreviewDuration());
                mInfoListener.onInfo(this, 1002, extra);
            }
            LogUtil.d(TAG, "play to end:");
        }else {
            LogUtil.v(TAG, "continue play:");
            return true;
        }
        return false;
    }

    static class MyHandler extends Handler {

        WeakReference<AOMCBizPlayer> mPlayerReference;

        MyHandler(AOMCBizPlayer player){
            super(Looper.getMainLooper());
            mPlayerReference = new WeakReference<>(player);
        }

        @Override
        public void handleMessage(Message msg) {
            // The player may already be collected, in which case the tick is dropped and nothing
            // is rescheduled.
            AOMCBizPlayer player = mPlayerReference.get();
            if(player == null){
                return ;
            }
            // Clears any other queued tick before deciding whether to schedule the next.
            player.stopUpdateTimer();
            if(player.playable()){
                player.startUpdateTimer();
            }
        }
    }

    /**
     * Forwards every state change with this business player as the source, so listeners never see
     * the wrapped player.
     */
    private IOMCPlayer.OnPlayerStateListener onPlayerStateListener = new IOMCPlayer.OnPlayerStateListener() {

        @Override
        public void onStateChange(IOMCPlayer omcPlayer, int state, Map<String, Object> extra) {
            if(mStateListener != null){
                mStateListener.onStateChange(AOMCBizPlayer.this, state, extra);
            }
        }
    };

    private IOMCPlayer.OnPlayerInfoListener onPlayerInfoListener = new IOMCPlayer.OnPlayerInfoListener() {

        @Override
        public void onInfo(IOMCPlayer player, int what, Map<String, Object> extra) {
            if(mInfoListener != null){
                mInfoListener.onInfo(AOMCBizPlayer.this, what, extra);
            }
        }
    };
}
