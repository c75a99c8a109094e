/*
 * Plays a live channel inside a black container view that the host places on screen. getView
 * builds the container and then a player from OMCMediaPlayerProvider, whose view goes into the
 * container. Play requests prepare the channel reported by the external play status. Three fields
 * make up the shared state: mStatus (player lifecycle), mHasPlay (whether the host wants playback)
 * and mCurrentLiveChannel (the channel last handed to prepare); play(boolean) reads all three to
 * decide whether to prepare, resume or do nothing. The prepare, error, end-of-play and auth
 * callbacks compare the player, and for prepare also the channel, against the current fields, so
 * results from a released player or a superseded channel do not drive the current one. The calls
 * are expected in this order: initOMCPlayer stores the context, getView builds the view and
 * player, and createContentURLStrAndRect starts playback; onPause releases the player and onResume
 * rebuilds it while the container is visible.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.manager;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IExternalPlayStatus;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IPlayParams;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;
import com.brirevio.www.omcsdk.omcapi.bean.AuthResult;
import com.brirevio.www.omcsdk.omcapi.bean.LiveChannel;
import com.brirevio.www.omcsdk.omcplayer.omcauth.AOMCAuth;
import com.brirevio.www.omcsdk.omcplayer.omcmediaplayer.IOMCMediaPlayer;
import com.brirevio.www.omcsdk.omcplayer.omcmediaplayer.OMCMediaPlayerProvider;
import com.brirevio.www.omcsdk.omcplayer.playerutils.OMCMedia;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.util.Map;

/**
 * 直播播放管理类
 */
public class OMCLiveMediaPlayerManager implements IOmcMediaPlayerManager {

    private static final String TAG = "OMCLiveMediaPlayerManager";

    /** 播放管理类的上下文*/
    private Context mContext;
    /** 直播当前正在播放的频道*/
    private LiveChannel mCurrentLiveChannel;

    /** 外部播放状态，为了获取直播频道*/
    private IExternalPlayStatus mIExternalPlayStatus;

    /** 外部参数接口*/
    private IPlayParams mIPlayParams;

    /** 直播定义的播放器的容器，用于播放器曝光*/
    private LinearLayout mPlayerLayoutContainer;

    /** 播放器管理类 */
    private IOMCMediaPlayer mOmcPlayer;
    /** 当前播放器的状态 */
    private int mStatus = OMC_STATE_NONE;
    /**
     * NONE is the value after construction, at the start of initPlay and after releasePlayer;
     * play() has no branch for it and only logs, the same as for INIT_FAILED.
     */
    private static final int OMC_STATE_NONE = 0;
    /** 播放器初始化完成状态*/
    private static final int OMC_STATE_PLAYER_INIT_SUCCESS = 1;
    /** 播放器初始化失败状态*/
    private static final int OMC_STATE_PLAYER_INIT_FAILED = 2;
    /** 播放器准备中的状态，准备零点回调 */
    private static final int OMC_STATE_PLAYER_READY = 3;
    /** 播放器准备成功中的状态，准备零点回调 */
    private static final int OMC_STATE_PLAYER_READY_SUCCESS = 4;
    /** 播放器准备失败中的状态，准备零点回调 */
    private static final int OMC_STATE_PLAYER_READY_FAILED = 5;
    /** 播放器准备中状态*/
    private static final int OMC_STATE_PLAYER_PLAY = 6;
    /** 播放器播放完成*/
    private static final int OMC_STATE_PLAYER_PLAY_FINISHED = 8;
    /** 播放器播放出错*/
    private static final int OMC_STATE_PLAYER_ERROR = -1;

    /** 是否正在播放标志位，与mStatus难免重复但是为了区分未播放器的资源释放，回收，重新播放，所以新开一个状态*/
    private boolean mHasPlay = false;

    /**
     * Starts a prepare for one channel. Setting READY here means play() prepares again only on a
     * channel switch until a callback moves the state on. The callback keeps its own channel so a
     * late result for an older player or channel can be told apart.
     */
    private IOMCMediaPlayer.OMCMediaPlayerPreparedCallback getOnPlayerReadyPlayListener(LiveChannel liveChannel){
        // Every caller builds this callback inside the prepareMediaPlayer argument list, so READY
        // is set before prepare is called; a callback that fires during that call therefore
        // overrides READY rather than being overwritten by it.
        mStatus = OMC_STATE_PLAYER_READY;
        return new IOMCMediaPlayer.OMCMediaPlayerPreparedCallback() {
            @Override
            public void onPrepareFailed(IOMCMediaPlayer omcMediaPlayer, String s) {
                LogUtil.e(TAG, "onPrepareFailed: omcMediaPlayer="+omcMediaPlayer+"s="+s );
                // The state becomes READY_FAILED only when the failure belongs to the current
                // player and channel. The next play(false) then prepares again.
                // A failure is acted on only for the live player. If the channel changed
                // meanwhile, play(true) prepares the newer one. The same channel is never retried
                // from here.
                if (mOmcPlayer == omcMediaPlayer){
                    if (mCurrentLiveChannel == liveChannel){
                        mStatus = OMC_STATE_PLAYER_READY_FAILED;
                        //当前频道播放失败，不做处理
                        LogUtil.e(TAG, "onPrepareFailed: \u5f53\u524d\u9891\u9053\u64ad\u653e\u5931\u8d25" );
                    }else {
                        //该频道播放失败，自动替换到当前频道播放
                        play(true);
                    }
                }
                LogUtil.e(TAG, "onPrepareFailed");
            }

            @Override
            public void onPrepareSuccess(IOMCMediaPlayer omcMediaPlayer, int initPlaybackTime, int extra) {
                // Both checks use reference equality, so a success for the same player but an
                // older channel object is not accepted here.
                if (omcMediaPlayer == mOmcPlayer && mCurrentLiveChannel == liveChannel){
                    mStatus = OMC_STATE_PLAYER_READY_SUCCESS;
                    //播放
                    if (mHasPlay){
                        // Playback starts only while the host still wants it and the container is
                        // visible; otherwise the state stays READY_SUCCESS, and a later play()
                        // starts the player through the same-channel branch.
                        if (isShow()){
                            omcMediaPlayer.play();
                        }
                    }
                    LauncherLog.log(Log.VERBOSE, TAG, "\u64ad\u653e\u5668\u51c6\u5907\u5b8c\u6210\u7684\u56de\u8c03, initPlaybackTime = "+initPlaybackTime + " "+Thread.currentThread().getName());
                }else {
                    // A success from a replaced player or a superseded channel also sets
                    // READY_FAILED, so the next play(false) prepares the current external channel
                    // again.
                    mStatus = OMC_STATE_PLAYER_READY_FAILED;
                }

                LogUtil.e(TAG, "onPrepareSuccess");

            }
        };
    }


    /**
     * 初始化播放器
     * @param context
     */
    private void initPlay(Context context) {
        LogUtil.e(TAG, "initPlay");
        if (context == null){
            return;
        }
        // NONE covers the window while the provider is queried; the method ends in INIT_SUCCESS
        // only after the listeners and the view are attached, or in INIT_FAILED when no player
        // comes back.
        mStatus = OMC_STATE_NONE;
        //初始化播放器
        mOmcPlayer = OMCMediaPlayerProvider
                .getOmcMediaPlayer(context);
        if (mOmcPlayer != null){
            LogUtil.e(TAG, "initPlay4");
            // Every setter below dereferences mOmcPlayer directly, so they may run only inside
            // this non-null branch and before any prepare.
            setOnPlayerErrorListener();
            //直播不需要预览的时候，设置为0
            setOMCMediaPlayerAuthPlayUrlCallback();
            setOnPlayerLoadingListener();
            setOnPlayStatusListener();
            setOnMediaPlayerPreviewListener();
            View player = mOmcPlayer.getMediaPlayerView();
            // If getView has not built the container yet, the player view is not attached
            // anywhere, but the state still becomes INIT_SUCCESS.
            if (player != null && mPlayerLayoutContainer != null){
                if (mPlayerLayoutContainer.getChildCount() > 0){
                    // Clears a view left by an earlier player, so the container holds a single
                    // player view.
                    mPlayerLayoutContainer.removeAllViews();
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                mPlayerLayoutContainer.addView(player , layoutParams);
            }
            // INIT_SUCCESS makes the next play() prepare the external channel without comparing it
            // to mCurrentLiveChannel.
            mStatus = OMC_STATE_PLAYER_INIT_SUCCESS;
        }else {
            mStatus = OMC_STATE_PLAYER_INIT_FAILED;
            LogUtil.e(TAG, "initPlay42");
        }
    }


    /**
     * Builds the black, centred, full-size container once and returns it; later calls return the
     * same instance until destroyOMCPlayer clears the field. A null context creates nothing and
     * returns null.
     */
    private View initView(Context context){
        if (context == null){
            return null;
        }
        if (mPlayerLayoutContainer == null){
            mPlayerLayoutContainer = new LinearLayout(context);
            mPlayerLayoutContainer.setGravity(Gravity.CENTER);
            mPlayerLayoutContainer.setBackgroundColor(Color.BLACK);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            mPlayerLayoutContainer.setLayoutParams(params);
        }
        return mPlayerLayoutContainer;
    }

    private boolean isPlaying(){
        if (mOmcPlayer != null){
            return mOmcPlayer.isPlaying();
        }
        return false;
    }
    /**
     * Afterwards the player is null and mStatus is NONE, so play() does nothing until initPlay
     * runs again. The container and mCurrentLiveChannel are kept, so after re-init the
     * INIT_SUCCESS branch prepares even an unchanged channel.
     */
    private void releasePlayer(){
        mStatus = OMC_STATE_NONE;
        if (mOmcPlayer != null){
            mOmcPlayer.stop();
            mOmcPlayer.release();
            // release 后移除MediaPlayerView，之后不能再使用这个MediaPlayerView
            removePlayView();
            LauncherLog.log(Log.VERBOSE, TAG, "release");
        }
        mOmcPlayer = null;
    }

    /**
     * Detaches the container from the host but keeps both the container and the player for reuse,
     * unlike destroyOMCPlayer.
     */
    private void removeParent(){
        if (mPlayerLayoutContainer != null){
            ViewParent parent = mPlayerLayoutContainer.getParent();
            if (parent != null && parent instanceof ViewGroup){
                ((ViewGroup) parent).removeView(mPlayerLayoutContainer);
            }
        }
    }

    private void removePlayView(){
        if (mOmcPlayer != null){
            View view = mOmcPlayer.getMediaPlayerView();
            if (view != null && view.getParent() instanceof ViewGroup){
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null){
                    parent.removeView(view);
                }
            }
        }
    }

    private void seekTo(int position){
        if (mOmcPlayer != null){
            mOmcPlayer.seekTo(position);
            LauncherLog.log(Log.VERBOSE, TAG, "seekTo = "+position);
        }
    }

    /**
     * 鉴权成功后将预览时长设为0
     */
    private void setOMCMediaPlayerAuthPlayUrlCallback(){
        mOmcPlayer.setOMCMediaPlayerAuthPlayUrlCallback(new AOMCAuth.OMCMediaPlayerAuthPlayUrlCallback() {
            @Override
            public void onAuthFailed(IOMCMediaPlayer omcMediaPlayer, AuthResult authResult, String s) {
                IOMCMediaPlayer currentPlayer = mOmcPlayer;
                //鉴权失败
                LogUtil.e(TAG, "onAuthFailed");
            }

            @Override
            public void onAuthSuccess(IOMCMediaPlayer omcMediaPlayer, AuthResult authResult, String s) {
                if (omcMediaPlayer != null){
                    // Only the current player's preview duration is changed; a success reported by
                    // a released player is ignored.
                    if (omcMediaPlayer == mOmcPlayer){
                        omcMediaPlayer.setPreviewDuration(0);
                    }
                }
                LogUtil.e(TAG, "onAuthSuccess");
            }
        });
    }

    private void setOnMediaPlayerPreviewListener(){
        mOmcPlayer.setOnMediaPlayerPreviewListener(new IOMCMediaPlayer.OnMediaPlayerPreviewListener() {
            @Override
            public void onPreviewStart(int duration) {
                //预览开始
            }

            @Override
            public void onPreviewDone(boolean forwardVodOperation) {
                //预览完成
            }
        });
    }

    private void setOnPlayStatusListener() {
        mOmcPlayer.setOnMediaPlayerStatusListener(new IOMCMediaPlayer.OnMediaPlayerStatusListener() {
            @Override
            public void onStateChange(IOMCMediaPlayer player, int state, Map<String, Object> msg) {
                if (state == 16) {
                    LauncherLog.log(Log.VERBOSE, TAG, "IOMCPlayer onDidPlay");
                    LogUtil.e(TAG, "onDidPlay");
                } else if (state == 32) {
                    LauncherLog.log(Log.VERBOSE, TAG, "IOMCPlayer onDidPause");
                    LogUtil.e(TAG, "onDidPause");
                } else if (state == 128) {
                    // Only the current player can set PLAY_FINISHED; after that, play() prepares
                    // again only when the external channel object changes.
                    if (mOmcPlayer == player){
                        mStatus = OMC_STATE_PLAYER_PLAY_FINISHED;
                        LauncherLog.log(Log.VERBOSE, TAG, "IOMCPlayer onDidReachEnd");
                    }else {
                        LauncherLog.log(Log.VERBOSE, TAG, "IOMCPlayer onDidReachEnd , mOmcPlayer\u4e0d\u4e00\u81f4");
                    }
                    LogUtil.e(TAG, "onDidReachEnd");
                }
            }
        });
    }

    private void setOnPlayerErrorListener() {
        mOmcPlayer.setOnMediaPlayerErrorListener(new IOMCMediaPlayer.OnMediaPlayerErrorListener() {
            @Override
            public void onError(IOMCMediaPlayer player, int errorCode, Map<String, Object> msg) {
                LauncherLog.eLog(TAG, "\u64ad\u653e\u9519\u8bef\u76d1\u542c errorCode = "+msg);
                // Only an error from the current player sets ERROR. The same channel
                // is not prepared again until the channel changes.
                if (mOmcPlayer == player){
                    mStatus = OMC_STATE_PLAYER_ERROR;
                }
                //播放出错
                LogUtil.e(TAG, "onError");
            }
        });
    }


    private void setOnPlayerLoadingListener() {
        mOmcPlayer.setOnMediaPlayerLoadingListener(new IOMCMediaPlayer.OnMediaPlayerLoadingListener() {
            @Override
            public void onBeginLoading(IOMCMediaPlayer player) {
                //开始加载中
            }

            @Override
            public void onEndLoading(IOMCMediaPlayer player) {
                //加载完毕
                LauncherLog.log(Log.VERBOSE, TAG, "IOMCPlayer onEndLoading");
                LogUtil.e(TAG, "onEndLoading");
            }
        });
    }



    @Override
    public void createContentURLStrAndRect() {
        LogUtil.e(TAG, "createContentURLStrAndRect");
        // The flag must be true before showPlayer, which otherwise hides the container, and before
        // play, which otherwise returns at its first check.
        mHasPlay = true;

        showPlayer();
        play(false);
    }

    @Override
    public void destroyContentURLStrAndRect() {
        LogUtil.e(TAG, "destroyContentURLStrAndRect");
        // Clearing the flag first stops a later prepare success from starting playback. The player
        // and its state are kept, so a later create call can resume through the READY_SUCCESS
        // branch without preparing again.
        mHasPlay = false;
        pause();
        hidePlayer();
        removeParent();
    }

    @Override
    public void destroyOMCPlayer() {
        // This is a full teardown: the player is released and the container dropped, so the next
        // getView builds both anew; mCurrentLiveChannel is left as it was.
        mHasPlay = false;
        releasePlayer();
        if (mPlayerLayoutContainer != null){
            if (mPlayerLayoutContainer.getParent() instanceof ViewGroup){
                ViewGroup parent = (ViewGroup) mPlayerLayoutContainer.getParent();
                if (parent != null){
                    parent.removeView(mPlayerLayoutContainer);
                }
            }
            mPlayerLayoutContainer = null;
        }
    }

    @Override
    public View getView() {
        // The container is built before the player because initPlay attaches the player view only
        // to an existing container. With mContext still null, both steps return early and this
        // returns null.
        if (mPlayerLayoutContainer == null){
            initView(mContext);
        }
        if (mOmcPlayer == null){
            //初始化播放器
            initPlay(mContext);
        }
        return mPlayerLayoutContainer;
    }

    @Override
    public boolean hasPlayer() {
        return mHasPlay;
    }

    @Override
    public void hidePlayer() {
        if (mPlayerLayoutContainer != null){
            if (mPlayerLayoutContainer.getVisibility() == View.VISIBLE){
                mPlayerLayoutContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View initOMCPlayer(Context context) {
        // This only stores the context; the view comes later from getView, so the method always
        // returns null.
        mContext = context;
        LogUtil.e(TAG, "initOMCPlayer "+context);
        return null;
    }

    @Override
    public boolean isShow() {
        // Only the container's own visibility flag counts, not whether it is attached or on
        // screen; a newly built container starts out VISIBLE.
        if (mPlayerLayoutContainer != null){
            return mPlayerLayoutContainer.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    @Override
    public void onPause() {
        LogUtil.e(TAG, "onPause");
        // The player does not survive a pause: after this the player is null, so onResume must
        // rebuild it.
        pause();
        releasePlayer();
    }

    @Override
    public void onResume() {
        LogUtil.e(TAG, "onResume");
        // The player is rebuilt only while the container is visible. initPlay leaves INIT_SUCCESS,
        // so play(false) prepares the external channel again even if it has not changed, provided
        // mHasPlay is still true.
        if (isShow()){
            if (mOmcPlayer == null) {
                //初始化播放器
                initPlay(mContext);
            }
            play(false);
        }
    }

    @Override
    public void pause() {
        // The isPlaying check leaves a player that is preparing or stopped untouched.
        if (mOmcPlayer != null && mOmcPlayer.isPlaying()){
            mOmcPlayer.pause();
            LauncherLog.log(Log.VERBOSE, TAG, "pause");
        }
    }

    @Override
    public void play() {
        // The public entry never forces a prepare; play(true) is called only from the
        // prepare-failure callback.
        play(false);
        LogUtil.e(TAG, "play");
    }

    @Override
    public int playType() {
        return 1;
    }

    @Override
    public void setConfigParams(IPlayParams iPlayParams) {
        mIPlayParams = iPlayParams;
    }

    @Override
    public void setExternalPlayStatus(IExternalPlayStatus externalPlayStatus) {
        // Storing the status and then playing lets a newly supplied status switch channel at once;
        // this does nothing unless mHasPlay is set and the container is visible.
        mIExternalPlayStatus = externalPlayStatus;
        //外部设置播放状态为新的，就要重新播放
        play(false);
    }

    @Override
    public int getCurrentPoint() {
        return 0;
    }

    @Override
    public int getVodIndex() {
        return 0;
    }

    @Override
    public void showPlayer() {
        // When the host has not asked for playback, the container is hidden instead. Otherwise
        // both the container and the player view are made visible, since either one may have been
        // left hidden.
        if (!mHasPlay){
            hidePlayer();
            LauncherLog.log(Log.INFO, TAG, "mHasPlay = false , \u5f53\u524d\u6ca1\u6709\u64ad\u653e\u5668\uff0c\u9690\u85cf");
            return;
        }
        if (mPlayerLayoutContainer != null){
            if (mPlayerLayoutContainer.getVisibility() != View.VISIBLE){
                mPlayerLayoutContainer.setVisibility(View.VISIBLE);
            }
        }
        if (mOmcPlayer != null){
            View view = mOmcPlayer.getMediaPlayerView();
            if (view != null){
                if (view.getVisibility() != View.VISIBLE){
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 播放
     */
    private void play(boolean forceUpdate){
        LogUtil.e(TAG, "play");
        // Three gates must all pass: mHasPlay, a visible container and a non-null player. Each
        // failure only logs and changes no state.
        if (mHasPlay){
            LogUtil.e(TAG, "play mHasPlay = "+mHasPlay);
            if (isShow()){
                LogUtil.e(TAG, "play "+isShow());
                IOMCMediaPlayer omcPlayer = mOmcPlayer;
                //播放器的状态
                LogUtil.e(TAG, "play mStatus = "+mStatus);

                if (omcPlayer != null){
                    // After NONE or INIT_FAILED, the call falls to the last branch and does
                    // nothing. While a prepare is pending (READY), only a channel switch made
                    // meanwhile prepares again.
                    if (mStatus == OMC_STATE_PLAYER_READY_SUCCESS){
                        LogUtil.e(TAG, "play \u51c6\u5907");
                        //准备成功，播放当前频道，这段时间可能有切换频道
                        LiveChannel preLiveChannel = getPreLiveChannel();
                        // A null external channel leaves the player and state as they are.
                        if (preLiveChannel != null){
                            // Channels are compared by reference, so an equal but distinct
                            // LiveChannel object from the external status counts as a switch and
                            // is prepared again.
                            if (mCurrentLiveChannel != preLiveChannel){
                                LogUtil.e(TAG, "play \u5f00\u59cb\u64ad\u653e");
                                //切换频道播放
                                mCurrentLiveChannel = preLiveChannel;
                                omcPlayer.prepareMediaPlayer(OMCMedia.Builder.live(preLiveChannel).build(), getOnPlayerReadyPlayListener(preLiveChannel));
                            }else {
                                //播放
                                if (!isPlaying()){
                                    // With the same channel already prepared, the player resumes
                                    // only when it is not playing, so repeated play() calls do not
                                    // restart it.
                                    omcPlayer.play();
                                    LauncherLog.log(Log.VERBOSE, TAG, "play");
                                }
                            }
                        }
                    }else if (mStatus == OMC_STATE_PLAYER_READY){
                        LogUtil.e(TAG, "play \u51c6\u5907\u4e2d");
                        //准备中...
                        LiveChannel preLiveChannel = getPreLiveChannel();
                        if (preLiveChannel != null){
                            // Example: A is pending with the state READY, and the external status
                            // moves to B. This sets current to B and prepares B. When A's success
                            // arrives, the channel check fails and sets READY_FAILED. If A's
                            // failure arrives instead, it calls play(true), which finds READY with
                            // B current and does nothing.
                            if (mCurrentLiveChannel != preLiveChannel) {
                                mCurrentLiveChannel = preLiveChannel;
                                omcPlayer.prepareMediaPlayer(OMCMedia.Builder.live(preLiveChannel).build(), getOnPlayerReadyPlayListener(preLiveChannel));
                                LogUtil.e(TAG, "play \u5f00\u59cb\u64ad\u653e");
                            }
                        }
                    }else if (mStatus == OMC_STATE_PLAYER_READY_FAILED){
                        LogUtil.e(TAG, "play \u51c6\u5907\u5931\u8d25");
                        //准备失败
                        LiveChannel preLiveChannel = getPreLiveChannel();
                        // The forced path prepares only on a switch, so the failure callback never
                        // retries the channel that just failed. The non-forced path below retries
                        // even the same channel.
                        if (forceUpdate ){
                            //强制刷新，只在频道变化时重新准备
                            if (preLiveChannel != null){
                                if (mCurrentLiveChannel != preLiveChannel) {
                                    mCurrentLiveChannel = preLiveChannel;
                                    omcPlayer.prepareMediaPlayer(OMCMedia.Builder.live(preLiveChannel).build(), getOnPlayerReadyPlayListener(preLiveChannel));
                                    LogUtil.e(TAG, "play \u5f00\u59cb\u64ad\u653e");
                                }
                            }
                        }else {
                            // Here mCurrentLiveChannel is replaced without comparing, so a plain
                            // play() after a failure always prepares the external channel again.
                            if (preLiveChannel != null){
                                mCurrentLiveChannel = preLiveChannel;
                                omcPlayer.prepareMediaPlayer(OMCMedia.Builder.live(preLiveChannel).build(), getOnPlayerReadyPlayListener(preLiveChannel));
                                LogUtil.e(TAG, "play \u5f00\u59cb\u64ad\u653e");
                            }
                        }

                    }else if (mStatus == OMC_STATE_PLAYER_ERROR || mStatus == OMC_STATE_PLAYER_PLAY_FINISHED){
                        // A channel that errored or reached its end is not restarted by play()
                        // while the external status still returns the same object.
                        LogUtil.e(TAG, "play \u9519\u8bef");
                        //播放出错或播放完成
                        LiveChannel preLiveChannel = getPreLiveChannel();
                        if (preLiveChannel != null){
                            if (mCurrentLiveChannel != preLiveChannel){
                                mCurrentLiveChannel = preLiveChannel;
                                omcPlayer.prepareMediaPlayer(OMCMedia.Builder.live(preLiveChannel).build(), getOnPlayerReadyPlayListener(preLiveChannel));
                                LogUtil.e(TAG, "play \u5f00\u59cb\u64ad\u653e");
                            }
                        }
                    }else if (mStatus == OMC_STATE_PLAYER_INIT_SUCCESS){
                        // 播放器初始化完成
                        LogUtil.e(TAG, "play \u5b8c\u6210");
                        // This is the first prepare after initPlay. The channel is taken without
                        // comparing, so a channel kept from before a release is prepared again.
                        LiveChannel preLiveChannel = getPreLiveChannel();
                        if (preLiveChannel != null){
                            mCurrentLiveChannel = preLiveChannel;
                            omcPlayer.prepareMediaPlayer(OMCMedia.Builder.live(preLiveChannel).build(), getOnPlayerReadyPlayListener(preLiveChannel));
                            LogUtil.e(TAG, "play \u5f00\u59cb\u64ad\u653e");
                        }
                    }else {
                        // 播放器初始化未完成
                        LauncherLog.log(Log.VERBOSE, TAG, "play \u64ad\u653e\u5668\u521d\u59cb\u5316\u672a\u5b8c\u6210\uff0c\u65e0\u6cd5\u64ad\u653e");
                    }
                }else {
                    LauncherLog.log(Log.VERBOSE, TAG, "play = null\uff0c\u65e0\u6cd5\u64ad\u653e");
                    //播放器为空
                }
            }else {
                LauncherLog.log(Log.VERBOSE, TAG, "play \u64ad\u653e\u5668\u5e03\u5c40\u6ca1\u6709\u663e\u793a\uff0c\u65e0\u6cd5\u64ad\u653e");
            }
        }else {
            LauncherLog.log(Log.VERBOSE, TAG, "play mHasPlay = false\uff0c\u65e0\u6cd5\u64ad\u653e");
        }
    }

    /**
     * 获取当前外部控制的播放频道
     */
    private LiveChannel getPreLiveChannel() {
        // Returns null until setExternalPlayStatus supplies a status; every play branch treats
        // null as nothing to prepare.
        if (mIExternalPlayStatus != null){
            return mIExternalPlayStatus.getLiveChannel();
        }
        return null;
    }
}
