/*
 * Runs a media player in preview mode by wrapping the normal-mode state. Playback, timing and
 * timer calls are passed straight to that state, while the preview length and the business
 * player's listeners are handled here. Listener setup installs two preview listeners on the
 * business player; they raise preview start and preview done events, then forward every event to
 * the normal state's own listeners, so normal handling still runs. Preparing new media, or setting
 * a preview length of zero or less, switches the owning player back to the normal state.
 */
package com.brirevio.www.omcsdk.omcplayer.omcmediaplayer;

import android.view.View;

import com.brirevio.www.omcsdk.omcplayer.businessplayer.IOMCBizPlayer;
import com.brirevio.www.omcsdk.omcplayer.playerutils.OMCMedia;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.util.Map;

/**
 * <b>项目名：</b>OMCSDK<br>
 * <b>包名：</b>com.brirevio.www.omcsdk.omcplayer.omcmediaplayer<br>
 * <b>文件名：</b>OMCMediaPlayerStatePreview<br>
 */

public class OMCMediaPlayerStatePreview extends AOMCMediaPlayerState {

    //日志tag
    private static final String TAG = "OMCMediaPlayerStatePrev";

    //默认状态
    private OMCMediaPlayerStateNormal mStateNormal;

    public OMCMediaPlayerStatePreview(OMCMediaPlayerStateNormal stateNormal) {

        // The wrapped normal state is handed to the superclass and also kept here, since nearly
        // every call is delegated to it.
        super(stateNormal);
        mStateNormal = stateNormal;
    }

    @Override
    public IOMCBizPlayer getBizPlayer() {

        return mStateNormal.getBizPlayer();
    }

    @Override
    public View getMediaPlayerView() {

        return mStateNormal.getMediaPlayerView();
    }

    @Override
    public void setPreviewDuration(int previewDurationSeconds) {

        LogUtil.d(TAG, "set preview duration:"+previewDurationSeconds);
        // A length of zero or less turns preview off, so the owning player returns to the normal
        // state; the value is still written to the media and to the business player below.
        if(previewDurationSeconds <= 0){  //不能预览
            mMediaPlayer.setMediaPlayerState(mStateNormal);
        }
        getMedia().setPreviewDuration(previewDurationSeconds);
        // The business player's maximum duration gets the same number of seconds, which caps
        // playback at the preview length.
        getBizPlayer().setMaxDuration(previewDurationSeconds);
    }

    @Override
    public void prepareMediaPlayer(OMCMedia media,IOMCMediaPlayer.OMCMediaPlayerPreparedCallback callback) {
        // The state is switched first, so the media prepared next runs in normal mode; preview has
        // to be set again afterwards if it is wanted.
        mMediaPlayer.setMediaPlayerState(mStateNormal);
        mStateNormal.prepareMediaPlayer(media, callback);
    }

    @Override
    public void resetWithBitrateType(int newBitrateType, IOMCMediaPlayer.OMCMediaPlayerPreparedCallback callback) {

        if (mOmcMedia == null) {
            if (callback != null) {
                callback.onPrepareFailed(mMediaPlayer, "Please prepare before reset with bitrate type!");
            }
        } else {
            // For media type 1 the restart point is counted back from the end; e.g. duration 3600
            // and current time 600 give an offset of 3000.
            int offset = getCurrentPlaybackTime();
            if (mOmcMedia.getType() == 1) {
                //如果是时移播放，切换码率时，修改media的offset为回看时间轴中对应的时间
                offset = getDuration() - getCurrentPlaybackTime();
            }
            // The new media reuses the current media's builder, so the bitrate set here also stays
            // on that builder. The offset is set right after build, while the new media's preview
            // length is still 0, so setOffset only resets negative values here.
            OMCMedia newMedia = getMedia().getBuilder().setBitrate(newBitrateType).build().setOffset(offset);
            resetWithMedia(newMedia, callback);
        }
    }

    @Override
    public void resetWithMedia(OMCMedia media, IOMCMediaPlayer.OMCMediaPlayerPreparedCallback callback) {
        if (media == null) {
            if (callback != null) {
                callback.onPrepareFailed(mMediaPlayer, "Please prepare before reset with media!");
            }
        } else {
            // The business player is stopped before preparing, and prepareMediaPlayer then moves
            // the owning player to the normal state.
            getBizPlayer().stop();
            prepareMediaPlayer(media, callback);
        }
    }

    @Override
    public void play() {
        mStateNormal.play();
    }

    @Override
    public void pause() {
        mStateNormal.pause();
    }

    @Override
    public void seekTo(int msec) {
        mStateNormal.seekTo(msec);
    }

    @Override
    public void stop() {
        mStateNormal.stop();
    }

    @Override
    public void release() {
        mStateNormal.release();
    }

    @Override
    public int getCurrentPlaybackTime() {
        return mStateNormal.getCurrentPlaybackTime();
    }

    @Override
    public int getDuration() {
        return mStateNormal.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return mStateNormal.isPlaying();
    }

    @Override
    public void slidingProgressGetProgressInfoChange(float newPositionPercent, IOMCMediaPlayer.OnMediaPlayerProgressUpdateListener listener) {
        mStateNormal.slidingProgressGetProgressInfoChange(newPositionPercent, listener);
    }

    @Override
    public void startMediaPlayerInfoUpdateTimer() {
        mStateNormal.startMediaPlayerInfoUpdateTimer();
    }

    @Override
    public void stopMediaPlayerInfoUpdateTimer() {
        mStateNormal.stopMediaPlayerInfoUpdateTimer();
    }

    //获取正在播放的Media
    private OMCMedia getMedia(){
        // Reads the normal state's media field rather than this state's own, so the preview length
        // and builder come from the media held there.
        return mStateNormal.mOmcMedia;
    }

    @Override
    public void setOnBizPlayerListener() {

        LogUtil.d(TAG, "set listener:" + getBizPlayer());
        // Both listeners are registered only when a business player exists; with none, nothing is
        // set.
        if (getBizPlayer() != null) {
            getBizPlayer().setOnBizPlayerStateListener(bizPlayerStateListenerInPreview);
            getBizPlayer().setOnBizPlayerInfoListener(bizPlayerInfoListenerInPreview);
        }
    }

    IOMCBizPlayer.OnBizPlayerStateListener bizPlayerStateListenerInPreview = new IOMCBizPlayer.OnBizPlayerStateListener() {
        @Override
        public void onStateChange(IOMCBizPlayer bizPlayer, int state, Map<String, Object> extra) {
            //状态8时通知预览开始
            if (state == 8) {
                // State 8 announces preview start only for media with a preview length above 0 and
                // when a preview listener is set; the state is passed on to the normal listener
                // either way.
                if(getMedia().canPreview() && mOnMediaPlayerPreviewListener != null){
                    mOnMediaPlayerPreviewListener.onPreviewStart(getMedia().getPreviewDuration());
                }
            }
            //和正常播放器一样的播放状态，回调给上级
            mStateNormal.bizPlayerStateListener.onStateChange(bizPlayer, state, extra);
        }
    };

    IOMCBizPlayer.OnBizPlayerInfoListener bizPlayerInfoListenerInPreview = new IOMCBizPlayer.OnBizPlayerInfoListener() {
        @Override
        public void onInfo(IOMCBizPlayer bizPlayer, int what, Map<String, Object> extra) {
            if (mOnMediaPlayerPreviewListener != null) {
                //信息1002时预览结束，区分是否由seek触发
                if (what == 1002) {
                    // The extra map's "method" value tells whether the preview end came from a
                    // seek; String.valueOf turns a missing value into "null", which counts as not
                    // a seek.
                    if("seek".equals(String.valueOf(extra.get("method")))){
                        mOnMediaPlayerPreviewListener.onPreviewDone(true);
                    } else{
                        mOnMediaPlayerPreviewListener.onPreviewDone(false);
                    }
                }
            }
            if (what == 1002) {
                // On code 1002 the info update timer stops even when no preview listener is set,
                // before the event goes on to the normal listener.
                stopMediaPlayerInfoUpdateTimer();
            }
            mStateNormal.bizPlayerInfoListener.onInfo(bizPlayer, what, extra);
        }
    };
}
