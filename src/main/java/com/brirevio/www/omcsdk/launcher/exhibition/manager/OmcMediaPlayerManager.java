/*
 * Wraps a player obtained from OMCPlayerProvider in a black LinearLayout container and drives it
 * through a status value kept in mStatus. Callers first pass a Context to initOMCPlayer, then call
 * getView to build the container and player, which start hidden, then call setConfigParams and
 * createContentURLStrAndRect to show the player and load the first URL. The player's state
 * callback moves mStatus to ready (and starts playback), completed or error, and play() picks its
 * action from that status. destroyContentURLStrAndRect only hides and detaches the container,
 * while destroyOMCPlayer releases the player and drops both references so the next getView
 * rebuilds them.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.manager;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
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
import com.brirevio.www.omcsdk.omcplayer.baseplayer.IOMCPlayer;
import com.brirevio.www.omcsdk.omcplayer.playerutils.OMCPlayerProvider;

import java.util.Map;

/**
 * OMC 播放器管理器
 */
public class OmcMediaPlayerManager implements IOmcMediaPlayerManager {


    private static final String TAG = "OmcMedia";

    // 播放器状态
    private static final int STATUS_ERROR = -1;
    /**
     * Values for mStatus: STATUS_READY lets play() start playback, STATUS_PREPARE makes it wait,
     * STATUS_ERROR and STATUS_PLAYBACK_COMPLETED make it reload the URL, and the remaining values
     * fall to its default branch.
     */
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_INITIALIZED = 1;
    private static final int STATUS_INIT_FAILED = 2;
    private static final int STATUS_PREPARE = 3;
    private static final int STATUS_READY = 4;
    private static final int STATUS_PLAYBACK_COMPLETED = 8;

    // 播放器回调中的状态值
    private static final int STATE_PLAYER_ERROR = 0;
    /**
     * State codes compared in setOnPlayStatusListener; any other code the player reports is
     * ignored.
     */
    private static final int STATE_PREPARE_READY_PLAY = 8;
    private static final int STATE_PLAY = 16;
    private static final int STATE_PAUSE = 32;
    private static final int STATE_ENDED = 128;

    // 播放器回调中的加载信息
    private static final int INFO_START_LOADING = 701;
    /**
     * Info codes compared in setOnPlayerLoadingListener; only the end-of-loading code is logged.
     */
    private static final int INFO_END_LOADING = 702;

    /**
     * Returned unchanged by playType.
     */
    private static final int PLAYER_TYPE = 8;

    /**
     * Stays null until getView runs initPlay with a non-null context and the provider returns a
     * player; destroyOMCPlayer sets it back to null.
     */
    private IOMCPlayer mOmcPlayer;
    /**
     * Built once by initView and reused across initPlay calls; destroyOMCPlayer clears it so the
     * next getView builds a new one.
     */
    private LinearLayout mPlayerLayoutContainer;

    private int mStatus = STATUS_IDLE; // 播放器状态（空闲）
    /**
     * Set true only by createContentURLStrAndRect when a URL list is present; while false, play()
     * returns at once and showPlayer hides the views.
     */
    private boolean mHasPlay = false;

    private IPlayParams mIPlayParams;

    /**
     * Stored by initOMCPlayer; if getView runs before that, both lazy builders get null and
     * getView returns null.
     */
    private Context mContext;

    public OmcMediaPlayerManager() {
        mHasPlay = false; // 是否开始播放的标记（表示调用了createContentURLStrAndRect）
    }

    /**
     * 获取播放地址
     */
    private String getContentURLStr() {
        // An empty string when there is no player, so hasContentURLStr is false and no non-empty
        // URL compares equal to it.
        return mOmcPlayer == null ? "" : mOmcPlayer.getContentURLStr();
    }

    /**
     * 获取播放器视频总时长
     */
    private int getDuration() {
        if (mOmcPlayer == null) {
            LauncherLog.log(Log.INFO, TAG, "获取播放总时长失败return -1 ， mOmcPlayer = null");
            // -1 separates "no player" from a real zero-second duration.
            return -1;
        }
        return mOmcPlayer.getDurationSec();
    }

    /**
     * 是否有播放地址
     */
    private boolean hasContentURLStr() {
        return !TextUtils.isEmpty(getContentURLStr());
    }

    /**
     * 初始化播放器
     */
    private void initPlay(final Context context) {
        if (context == null) {
            return;
        }
        // Reset first so a failed retrieval ends in STATUS_INIT_FAILED and a successful one in
        // STATUS_INITIALIZED, after the listeners are attached.
        mStatus = STATUS_IDLE;
        // 获取播放器对象
        mOmcPlayer = OMCPlayerProvider.getOmcPlayer(context);
        if (mOmcPlayer != null) { // 成功获取
            // 错误监听
            setOnPlayerErrorListener();

            // 播放准备完成的监听事件
            setOnPlayerReadyPlayListener();

            // 加载状态监听
            setOnPlayerLoadingListener();

            // 播放状态监听（播放，暂停，播放结束，等）
            setOnPlayStatusListener();

            // 初始化完成
            mStatus = STATUS_INITIALIZED;

            // 把播放页面添加到布局当中
            // 获取播放器view
            View playerView = mOmcPlayer.getView();
            // getView runs initView before initPlay, so the container normally exists here; old
            // children are removed so only one player view sits in it.
            if (mPlayerLayoutContainer != null) {
                // 移除以前的view
                if (mPlayerLayoutContainer.getChildCount() > 0) {
                    mPlayerLayoutContainer.removeAllViews();
                }
                if (playerView != null) {
                    // 把播放器view添加到父布局当中
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.gravity = Gravity.CENTER;
                    mPlayerLayoutContainer.addView(playerView, layoutParams);
                }
            }
        } else { // 获取播放器对象失败
            mStatus = STATUS_INIT_FAILED;
        }
    }

    private void setOnPlayerErrorListener() {
        // 目前不监听播放错误
    }

    /**
     * 初始化播放器的view(给个默认的view)
     *
     * @return view
     */
    private View initView(Context context) {
        if (context == null) {
            return null;
        }
        // Later calls skip this block and return the same container.
        if (mPlayerLayoutContainer == null) {
            mPlayerLayoutContainer = new LinearLayout(context);
            // 设置播放器布局居中显示
            mPlayerLayoutContainer.setGravity(Gravity.CENTER);
            // 设置背景颜色为黑色
            mPlayerLayoutContainer.setBackgroundColor(Color.BLACK);
            //设置播放器在父布局居中显示
            FrameLayout.LayoutParams layoutParms = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            layoutParms.gravity = Gravity.CENTER;
            mPlayerLayoutContainer.setLayoutParams(layoutParms);
        }
        return mPlayerLayoutContainer;
    }

    /**
     * 判断是否播放中
     */
    private boolean isPlaying() {
        return (mOmcPlayer != null && mOmcPlayer.isOmcPlaying());
    }

    /**
     * 释放播放器资源
     */
    private void releasePlayer() {
        if (mOmcPlayer != null) {
            mOmcPlayer.omcRelease();
            LauncherLog.log(Log.VERBOSE, TAG, "releasePlayer");
        }
    }

    /**
     * 移除父布局
     */
    private void removeParent() {
        if (mPlayerLayoutContainer != null) {
            ViewParent parent = mPlayerLayoutContainer.getParent();
            // The instanceof test also rejects a null parent.
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mPlayerLayoutContainer);
            }
        }
    }

    /**
     * 重播
     */
    private void replay() {
        if (mOmcPlayer != null) {
            // Goes through setContentURLStr, which sets STATUS_PREPARE; playback restarts only
            // when the player later reports STATE_PREPARE_READY_PLAY.
            setContentURLStr(mOmcPlayer.getContentURLStr());
            LauncherLog.log(Log.VERBOSE, TAG, "replay");
        }
    }

    /**
     * 进度跳转
     */
    private void seekTo(int seekTo) {
        if (mOmcPlayer != null) {
            mOmcPlayer.omcSeekTo(seekTo);
            LauncherLog.log(Log.VERBOSE, TAG, "seekTo = " + seekTo);
        }
    }

    /**
     * 设置播放地址
     */
    private void setContentURLStr(String url) {
        if (mOmcPlayer == null) {
            LauncherLog.eLog(TAG, "设置播放地址失败 ， mOmcPlayer = null");
            return;
        }
        // Setting STATUS_PREPARE before loading makes play() calls during loading only log; the
        // current content is paused and stopped before the new URL is handed over, with 0 as the
        // second argument.
        mStatus = STATUS_PREPARE;
        LauncherLog.log(Log.VERBOSE, TAG, "setContentURLStr = " + url);
        pause();
        stop();
        mOmcPlayer.setOmcContentURLStr(url, 0);
    }

    private void setOnPlayStatusListener() {
        mOmcPlayer.setOnPlayerStateListener(new IOMCPlayer.OnPlayerStateListener() {
            @Override
            public void onStateChange(IOMCPlayer iomcplayer, int playerState, Map<String, Object> map) {
                // Runs on whatever thread the player uses for callbacks; the ready branch logs the
                // thread name.
                if (playerState == STATE_PLAY) {
                    LauncherLog.log(Log.VERBOSE, TAG,  "IOMCPlayer onDidPlay");
                } else if (playerState == STATE_PAUSE) {
                    LauncherLog.log(Log.VERBOSE, TAG,  "IOMCPlayer onDidPause");
                } else if (playerState == STATE_ENDED) {
                    // The next play() sees this status and replays the same URL.
                    mStatus = STATUS_PLAYBACK_COMPLETED; //播放结束，，记录标记
                    LauncherLog.log(Log.VERBOSE, TAG,  "IOMCPlayer onDidReachEnd");
                } else if (playerState == STATE_PREPARE_READY_PLAY) {
                    // After marking ready, play() still starts playback only if mHasPlay is true
                    // and both views are visible; otherwise the status stays ready until a later
                    // play() or onResume().
                    mStatus = STATUS_READY;
                    play();
                    LauncherLog.log(Log.VERBOSE, TAG,  "播放器准备完成的回调，" + Thread.currentThread().getName());
                } else if (playerState == STATE_PLAYER_ERROR) {
                    LauncherLog.eLog(TAG, "播放错误监听 errorCode = " + map);
                    // As with the ended state, the next play() reloads the URL.
                    mStatus = STATUS_ERROR; //异常记录标记
                }
            }
        });
    }


    /**
     * 准备播放中的监听（）
     */
    private void setOnPlayerReadyPlayListener() {

    }

    private void setOnPlayerLoadingListener() {
        mOmcPlayer.setOnPlayerInfoListener(new IOMCPlayer.OnPlayerInfoListener() {
            @Override
            public void onInfo(IOMCPlayer iomcplayer, int infoCode, Map<String, Object> map) {
                // Loading start is deliberately ignored; only loading end is logged.
                if (infoCode == INFO_START_LOADING) {
                    // 开始加载时不处理
                } else if (infoCode == INFO_END_LOADING) {
                    LauncherLog.log(Log.VERBOSE, TAG,  "IOMCPlayer onEndLoading");
                }
            }
        });
    }

    /**
     * 只停止不释放资源
     */
    private void stop() {
        if (mOmcPlayer != null) {
            mOmcPlayer.omcStop();
            LauncherLog.log(Log.VERBOSE, TAG, "stop");
        }
    }

    @Override
    public void setExternalPlayStatus(IExternalPlayStatus iExternalPlayStatus) {
        // 此处不处理
    }

    /**
     * 创建播放地址
     */
    @Override
    public void createContentURLStrAndRect() {
        // Only the first URL is used. The list element is dereferenced, so it must not be null.
        if (mIPlayParams != null && mIPlayParams.getPlayUrls() != null && mIPlayParams.getPlayUrls().size() != 0) {
            // Set before showPlayer, because showPlayer hides instead of showing while mHasPlay is
            // false.
            mHasPlay = true;
            final String url = mIPlayParams.getPlayUrls().get(0);
            showPlayer();
            // Example: the same URL already loaded with status STATUS_READY resumes without
            // reloading; a different URL, or the same one still preparing, completed or in error,
            // is reloaded through setContentURLStr.
            if (mHasPlay && url.equals(getContentURLStr()) && mStatus == STATUS_READY) { // 当前播放器已经初始化化过的，而且地址相同的情况下，恢复
                play();
                LauncherLog.log(Log.VERBOSE, TAG, "createContentURLStrAndRect 已经初始化过了，而且地址相等，恢复播放");
                return;
            }
            setContentURLStr(url);
        } else {
            // 设置无效
            mHasPlay = false;
            LauncherLog.eLog(TAG, "contentURLStr = null，不能播放");
        }
    }

    /**
     * 销毁播放地址
     */
    @Override
    public void destroyContentURLStrAndRect() {
        // The player is not released here, so a later createContentURLStrAndRect can reuse it once
        // the container is attached again.
        mHasPlay = false;
        pause(); // 先暂停
        hidePlayer();//然后先隐藏，不移除
        removeParent(); // 最后移除
    }

    /**
     * 销毁播放器
     */
    @Override
    public void destroyOMCPlayer() {
        // Stops and releases the player, detaches its view and the container from their parents,
        // then clears both references; the next getView creates fresh ones.
        mStatus = STATUS_IDLE;
        mHasPlay = false;
        if (mOmcPlayer != null) {
            mOmcPlayer.omcStop();
            mOmcPlayer.omcRelease();
        }
        if (mOmcPlayer != null) {
            View view = mOmcPlayer.getView(); //获取view 对象
            if (view != null) {
                if (view.getParent() instanceof ViewGroup) { //移除父布局
                    ViewGroup group = (ViewGroup) view.getParent();
                    if (group != null) {
                        group.removeView(view);
                    }
                }
            }
        }
        if (mPlayerLayoutContainer != null) {
            if (mPlayerLayoutContainer.getParent() instanceof ViewGroup) { //移除父布局
                ViewGroup group = (ViewGroup) mPlayerLayoutContainer.getParent();
                if (group != null) {
                    group.removeView(mPlayerLayoutContainer);
                }
            }
        }
        mOmcPlayer = null;
        mPlayerLayoutContainer = null;
    }

    /**
     * 获取当前播放进度
     */
    @Override
    public int getCurrentPoint() {
        // 0 when there is no player.
        return mOmcPlayer != null ? mOmcPlayer.getCurrentTimeSec() : 0;
    }

    /**
     * 获取播放view
     */
    @Override
    public View getView() {
        // Builds the container and player on first use; the result is always hidden, so showPlayer
        // (through createContentURLStrAndRect) must run before anything is visible.
        if (mPlayerLayoutContainer == null) {
            initView(mContext);
        }
        if (mOmcPlayer == null) {
            initPlay(mContext);
        }
        hidePlayer();
        return mPlayerLayoutContainer;
    }

    /**
     * 是否有播放器
     */
    @Override
    public boolean hasPlayer() {
        // Reports whether the last createContentURLStrAndRect found URLs, not whether a player
        // object exists.
        return mHasPlay;
    }

    /**
     * 隐藏播放器
     */
    @Override
    public void hidePlayer() {
        // Hides both the player view and its container; isShow then returns false and play()
        // refuses to run.
        if (mOmcPlayer == null) {
            LauncherLog.log(Log.INFO, TAG, "隐藏播放器相关布局失败， mOmcPlayer = null");
            return;
        }
        View playerView = mOmcPlayer.getView(); // 播放器view
        if (playerView != null) {
            if (playerView.getVisibility() == View.VISIBLE) { // 显示中则隐藏
                playerView.setVisibility(View.GONE);
            }
        }
        if (mPlayerLayoutContainer != null) {
            if (mPlayerLayoutContainer.getVisibility() == View.VISIBLE) { // 显示中则隐藏
                mPlayerLayoutContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 创建播放器
     */
    @Override
    public View initOMCPlayer(Context context) {
        // Only stores the context; the view is obtained through getView.
        this.mContext = context;
        return null;
    }

    /**
     * 播放器是否显示
     */
    @Override
    public boolean isShow() {
        if (mOmcPlayer == null) {
            LauncherLog.log(Log.INFO, TAG, "隐藏播放器相关布局失败， mOmcPlayer = null");
            return false;
        }
        View playerView = mOmcPlayer.getView(); // 播放器view
        // Both the container and the player view must be visible; either one hidden counts as not
        // shown.
        return mPlayerLayoutContainer != null && mPlayerLayoutContainer.getVisibility() == View.VISIBLE
                && playerView != null && playerView.getVisibility() == View.VISIBLE;
    }

    /**
     * onPause 事件传递
     */
    @Override
    public void onPause() {
        pause();
    }

    /**
     * onResume 事件传递
     */
    @Override
    public void onResume() {
        // A hidden player stays paused on resume.
        if (isShow()) {
            play();
        }
    }

    /**
     * 暂停
     */
    @Override
    public void pause() {
        // Only pauses when the player reports it is playing, so repeated calls do nothing extra.
        if (mOmcPlayer != null && mOmcPlayer.isOmcPlaying()) {
            mOmcPlayer.omcPause();
            LauncherLog.log(Log.VERBOSE, TAG, "pause");
        }
    }

    /**
     * 开始播放
     */
    @Override
    public void play() {
        // Example: after STATE_ENDED the status is STATUS_PLAYBACK_COMPLETED, so play() calls
        // replay(), the status becomes STATUS_PREPARE, the ready callback sets STATUS_READY and
        // calls play() again, which now reaches omcPlay().
        if (!mHasPlay) {
            LauncherLog.log(Log.VERBOSE, TAG, "play mHasPlay = false，无法播放");
            return;
        }
        if (isShow()) { // 显示中才能播放
            final IOMCPlayer omcPlayer = mOmcPlayer;
            switch (mStatus) { //根据状态加载
                case STATUS_READY:
                    // omcPlay() is called only when the player exists, is not already playing and
                    // holds a URL.
                    if (omcPlayer != null && !isPlaying()) { // 没有进行播放中
                        if (hasContentURLStr()) { // 有地址则直接播放
                            omcPlayer.omcPlay();
                        } else {
                            LauncherLog.log(Log.VERBOSE, TAG, "play 没有地址，无法播放");
                        }
                        LauncherLog.log(Log.VERBOSE, TAG, "play");
                    }
                    break;
                case STATUS_PLAYBACK_COMPLETED:
                case STATUS_ERROR:
                    // 播放结束或出错，进行重播
                    replay();
                    break;
                case STATUS_PREPARE:
                    LauncherLog.log(Log.VERBOSE, TAG, "play 准备中");
                    break;
                default:
                    LauncherLog.log(Log.VERBOSE, TAG, "play 播放器初始化未完成，无法播放");
                    break;
            }
        } else {
            LauncherLog.log(Log.VERBOSE, TAG, "play 播放器布局没有显示，无法播放");
        }
    }

    /**
     * 设置资源播放信息
     */
    @Override
    public void setConfigParams(IPlayParams iPlayParams) {
        // Only stores the parameters; createContentURLStrAndRect reads their URL list later.
        this.mIPlayParams = iPlayParams;
    }

    /**
     * 显示播放器
     */
    @Override
    public void showPlayer() {
        // Without a prepared URL list, showing is turned into hiding.
        if (!mHasPlay) {
            hidePlayer();
            LauncherLog.log(Log.INFO, TAG, "mHasPlay = false , 当前没有播放器，隐藏");
            return;
        }
        if (mOmcPlayer == null) {
            LauncherLog.log(Log.INFO, TAG, "显示播放器相关布局失败， mOmcPlayer = null");
            return;
        }
        View playerView = mOmcPlayer.getView(); // 播放器view
        // The container and player view are both made visible because isShow requires both.
        if (mPlayerLayoutContainer != null) {
            if (mPlayerLayoutContainer.getVisibility() != View.VISIBLE) {
                mPlayerLayoutContainer.setVisibility(View.VISIBLE);
            }
        }
        if (playerView != null) {
            if (playerView.getVisibility() != View.VISIBLE) {
                playerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 播放类型
     */
    @Override
    public int playType() {
        // Fixed type value, independent of the loaded content.
        return PLAYER_TYPE;
    }

    /**
     * 获取播放索引
     */
    @Override
    public int getVodIndex() {
        // Always 0; the index is not tracked.
        return 0;
    }
}
