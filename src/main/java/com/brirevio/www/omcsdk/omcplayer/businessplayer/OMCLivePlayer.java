/*
 * Live channel player where the media offset is how far behind live playback runs and the
 * timeshift total, first read from settings, is the window length. Bar positions are total minus
 * offset, so seeking turns a bar position into a new offset and reloads the stream. A URL played
 * behind live gets an offset query parameter. Preview time is measured by wall clock from when
 * state 8 arrives, not by stream position, and both play and the timer check compare it with the
 * preview duration.
 */
package com.brirevio.www.omcsdk.omcplayer.businessplayer;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.omcplayer.baseplayer.IOMCPlayer;
import com.brirevio.www.omcsdk.omcplayer.playerutils.OMCMedia;
import com.brirevio.www.omcsdk.omcplayer.playerutils.OMCPlayerSettings;
import com.brirevio.www.omcsdk.omcplayer.playerutils.OMCPlayerTools;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播业务播放器，支持时移与试看
 */
public class OMCLivePlayer extends AOMCBizPlayer {

    private String TAG = OMCLivePlayer.class.getSimpleName();

    /**
     * Length of the timeshift window in seconds; also returned as the duration and added to state
     * 8 extras.
     */
    private int mTimeShiftTotal;

    /**
     * Wall-clock milliseconds when state 8 arrived for a preview media; zero until then.
     */
    private long mStartTimeStamp;

    private OMCLivePlayer(OMCMedia omcMedia, IOMCPlayer omcPlayer){
        super(omcMedia, omcPlayer);
        mTimeShiftTotal = OMCPlayerSettings.getInstance().getTimeshiftTotal();
        // Replaces the forwarding state listener registered by the super constructor so state 8
        // can be intercepted.
        mOmcPlayer.setOnPlayerStateListener(onStateListener);
    }

    IOMCPlayer.OnPlayerStateListener onStateListener = new IOMCPlayer.OnPlayerStateListener() {
        @Override
        public void onStateChange(IOMCPlayer omcPlayer, int state, Map<String, Object> extra) {
            if(mStateListener != null){
                if(state == 8){
                    if(mMedia.canPreview()){
                        mStartTimeStamp = System.currentTimeMillis();
                    }
                    // The extra map received from the wrapped player is changed in place to carry
                    // the window length as "duration".
                    extra.put("duration", mTimeShiftTotal);
                }
                mStateListener.onStateChange(OMCLivePlayer.this, state, extra);
            }
        }
    };

    static OMCLivePlayer initLivePlayer(OMCMedia omcMedia, IOMCPlayer omcPlayer){
        return new OMCLivePlayer(omcMedia, omcPlayer);
    }

    @Override
    public void setTimeShiftTotal(int timeShiftTotal) {
        LogUtil.d(TAG, "set time shift total:"+timeShiftTotal);
        mTimeShiftTotal = timeShiftTotal;
    }

    @Override
    public boolean isTimeShift() {
        LogUtil.d(TAG, "timeShift total:"+mTimeShiftTotal+";init play back time:"+mMedia.getOffset());
        // Any non-zero offset means playback is behind live.
        return mMedia != null && mMedia.getOffset() != 0;
    }

    @Override
    String getUrl() {
        if(mMedia == null){
            return "";
        }
        //获取url，分时移和实时
        String url;
        // Offset 0 uses the live channel URLs; otherwise the timeshift URLs at the media bitrate,
        // falling back to the live URL when none is found.
        if(mMedia.getOffset() == 0){
            url = OMCPlayerTools.getUrl(mMedia.getLiveChannel().getChannelUrlMap(), mMedia.getBitrate());
        }else {
            url = OMCPlayerTools.getUrl(mMedia.getLiveChannel().getTimeshiftUrlMap(), mMedia.getBitrate());
            if(TextUtils.isEmpty(url)){
                url = OMCPlayerTools.getUrl(mMedia.getLiveChannel().getChannelUrlMap(), mMedia.getBitrate());
            }
        }
        LogUtil.v(TAG, "offset:"+mMedia.getOffset()+";original Url:"+url);
        return url;
    }

    @Override
    void playWithUrl(String url, int offset) {
        if(!TextUtils.isEmpty(url)){
            // The start position comes from the media offset sent in the URL query, and the player
            // itself is started at 0.
            if(mMedia.getOffset() > 0){
                url = getUrlAddOffsetQuery(url, mMedia.getOffset());
            }
            mOmcPlayer.setOmcContentURLStr(url, 0);
            LogUtil.v(TAG, "setup Live Player:"+url);
        }else {
            if(mStateListener != null){
                Map<String, Object> extra = new HashMap<>();
                extra.put("message", "缺少播放地址："+mMedia);
                mStateListener.onStateChange(this, 0, extra);
            }
        }
    }

    //开始点
    @Override
    public int getInitPlaybackTime() {
        // Example: total 7200 and offset 600 give 6600, i.e. 600 s before the end of the bar;
        // offset 0 gives 7200, the live edge.
        return mMedia != null ? mTimeShiftTotal - mMedia.getOffset() : -1;
    }

    @Override
    public int getCurrentPlaybackTime() {
        // Same value as the start point; it moves only when a seek changes the offset, not as
        // playback runs.
        return mMedia != null ? mTimeShiftTotal - mMedia.getOffset() : -1;
    }

    //进度条拖动到该点
    @Override
    public void setCurrentPlaybackTime(int playPositionSecond) {
        // Accepts only 0..total and a real change; e.g. total 7200, dragging to 7000 sets offset
        // 200 and reloads, while dragging to 7200 sets offset 0, back to live.
        if(mMedia != null && playPositionSecond >= 0 && playPositionSecond <= mTimeShiftTotal && getCurrentPlaybackTime() != playPositionSecond){
            mMedia.setOffset(mTimeShiftTotal - playPositionSecond);
            setupBizPlayer();
        }
    }

    //总共的时移参数
    @Override
    public int getDuration() {
        return mTimeShiftTotal;
    }

    @Override
    public void play() {
        // The preview clock is wall time since state 8, so pausing does not stop it.
        if(outTime()){
            if(mInfoListener != null) {
                Map<String, Object> extra = new HashMap<>();
                extra.put("method", "play");
                // Elapsed seconds, e.g. 95400 ms since the start gives 95 by integer division.
                extra.put("position", (System.currentTimeMillis() - mStartTimeStamp) / 1000);
                extra.put("maxDuration", mMedia.getPreviewDuration());
                mInfoListener.onInfo(this, 1002, extra);
            }
        }else {
            mOmcPlayer.omcPlay();
            stopUpdateTimer();
            startUpdateTimer();
        }
    }

    /**
     * 如果满足条件，关闭播放并停止开启定时器
     *
     * @return true 继续播放，定时器开启；false 停止定时器
     */
    @Override
    public boolean playable() {
        // Unlike the base check, this ignores whether the player is playing, so it pauses and
        // reports even when already paused.
        if(outTime()) {
            pause();
            if(mInfoListener != null){
                Map<String, Object> extra = new HashMap<>();
                extra.put("method", "playable");
                extra.put("position", (System.currentTimeMillis() - mStartTimeStamp)/ 1000);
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

    private boolean outTime() {
        // Example: preview 60 with 60500 ms elapsed exceeds 60000, so time is out; exactly 60000
        // ms still allows play.
        return mMedia != null && mMedia.canPreview() && (System.currentTimeMillis() - mStartTimeStamp) > mMedia.getPreviewDuration()*1000 ;
    }

    private String getUrlAddOffsetQuery(String url, int offset){
        // 移除其他时移的相关参数
        url = OMCPlayerTools.removeUrlQureyWithQuryKey(url, "offset");
        url = OMCPlayerTools.removeUrlQureyWithQuryKey(url, "duration");
        //添加新的offset
        return OMCPlayerTools.addUrlQueryWithQueryStr(url, String.format("offset=%d", offset));
    }

    /**
     * 不是时移链接，则  拼接上时移请求参数
     */
    private String getTimeshiftUrlWithLivingUrl(String livingUrl, int offset){
        String result = livingUrl;
        if(!TextUtils.isEmpty(livingUrl)){
            //如果已经是，则原样返回，不再拼接其他参数
            if(!isTimeshiftUrl(livingUrl)){
                result = getUrlAddOffsetQuery(livingUrl, offset);
            }
        }
        LogUtil.v(TAG, "getTimeshiftUrlWithLivingUrl-"+result);
        return result;
    }

    /**
     * 删除时移链接的请求参数，
     */
    private String getLivingUrlWithTimeShiftUrl(String timeshiftUrl){
        String result = timeshiftUrl;
        if(!TextUtils.isEmpty(timeshiftUrl)){
            if(isTimeshiftUrl(timeshiftUrl)){
                result = getUrlAddOffsetQuery(timeshiftUrl, 0);
            }
        }
        LogUtil.v(TAG, "getCDNLivingUrlWithTimeShiftUrl-"+result);
        return result;
    }

    private boolean isTimeshiftUrl(String url){
        if(isCDNTimeshiftUrl(url)){
            return true;
        }
        return false;
    }

    private boolean isCDNTimeshiftUrl(String url){
        //包含offset
        return url != null && url.contains("offset=");
    }
}
