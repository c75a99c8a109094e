/*
 * Implements the normal playback state of a media player state machine. It wraps a business player
 * obtained from OMCBizPlayerProvider and forwards play, pause, seek, stop and timing queries to
 * it. It hands control to the preview or null state from OMCMediaPlayerProvider when a positive
 * preview duration is set, when no business player can be obtained, or on release. Preparing
 * stores the media and callback, re-attaches the player view in single-player mode, registers
 * three listeners and then starts setup. The listeners drop events for other media, pass the rest
 * to the base state's callbacks, and run authentication before a play URL goes back. A main-looper
 * handler refreshes progress once a second, each message cancelling and rescheduling the next.
 */
package com.brirevio.www.omcsdk.omcplayer.omcmediaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.brirevio.www.omcsdk.omcapi.bean.AuthResult;
import com.brirevio.www.omcsdk.omcplayer.businessplayer.IOMCBizPlayer;
import com.brirevio.www.omcsdk.omcplayer.businessplayer.OMCBizPlayerProvider;
import com.brirevio.www.omcsdk.omcplayer.omcauth.AOMCAuth;
import com.brirevio.www.omcsdk.omcplayer.omcauth.OMCAuthProvider;
import com.brirevio.www.omcsdk.omcplayer.playerutils.OMCMedia;
import com.brirevio.www.omcsdk.omcplayer.playerutils.OMCPlayerSettings;
import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 播放器状态：正常状态。
 */
public class OMCMediaPlayerStateNormal extends AOMCMediaPlayerState {

    /**
     * Message code used both to schedule and to cancel the periodic progress refresh;
     * removeMessages in stopMediaPlayerInfoUpdateTimer matches on this value alone.
     */
    private static final int MSG_UPDATE_OMC_MEDIA_PLAYER_INFO = 0x01;//播放器信息更新
    /**
     * Delay in milliseconds between refreshes: 1 * 1000 gives one refresh per second.
     */
    private static final long MSG_UPDATE_DELAY = 1 * 1000;//播放器信息更新
    /**
     * Package-visible so the static MyHandler can read it; release sets it to null, and the
     * listeners and handler treat null as a signal to ignore late events.
     */
    IOMCBizPlayer mOmcBizPlayer;//业务播放器
    private Context mContext;//上下文
    /**
     * Created with this state so every progress callback runs on the main looper, while the
     * handler holds the state only weakly.
     */
    private Handler mMediaPlayerHandler = new MyHandler(this);//更新播放器信息消息Handler
    /**
     * Last known parent of the business player view in single-player mode, used to re-attach the
     * view after prepare and to detach it on stop; null until the view has been seen with a
     * ViewGroup parent.
     */
    private ViewGroup mPlayerViewContainer;//播放器容器

    /**
     * 构造{@link OMCMediaPlayerStateNormal}实例。
     *
     * @param abstState 抽象状态
     * @param context   上下文
     */
    public OMCMediaPlayerStateNormal(AOMCMediaPlayerState abstState, Context context) {
        super(abstState);
        this.mContext = context;
        // Obtained without media; prepareMediaPlayer asks the provider again with the real media
        // and this player.
        mOmcBizPlayer = OMCBizPlayerProvider.getBizPlayer(context, null);
    }

    /**
     * 获取当前业务播放器。
     *
     * @return 获取当前业务播放器
     */
    @Override
    public IOMCBizPlayer getBizPlayer() {
        return mOmcBizPlayer;
    }

    /**
     * 获取播放器视频显示View{@link View}对象。
     *
     * @return 返回播放器视频显示View
     */
    @Override
    public View getMediaPlayerView() {
        return mOmcBizPlayer.getOMCPlayerView();
    }

    /**
     * 设置预览时长。大于0时切换到预览状态并设置预览时长
     *
     * @param durationMillis 预览时长。该值必须大于0方才生效
     */
    @Override
    public void setPreviewDuration(int durationMillis) {
        // Zero or negative values do nothing; a positive value installs the preview state and
        // passes the duration on to it.
        if (durationMillis > 0) {
            mMediaPlayer.setMediaPlayerState(OMCMediaPlayerProvider.getPreviewState(this));
            // The state is read back from the player so the duration reaches the newly installed
            // preview state, not this one.
            mMediaPlayer.getMediaPlayerState().setPreviewDuration(durationMillis);
        }
    }

    /*************************************************************************************************/
    /*
     * 准备操作
     * 1、设置一个新的资产{@link #prepareMediaPlayer(OMCMedia, IOMCMediaPlayer.OMCMediaPlayerPreparedCallback)}
     * 2、以指定码率重置播放资产{@link #resetWithBitrateType(int, IOMCMediaPlayer.OMCMediaPlayerPreparedCallback)}
     * 3、重置播放资产{@link #resetWithMedia(OMCMedia, IOMCMediaPlayer.OMCMediaPlayerPreparedCallback)}
     */

    /**
     * 设置一个新的资产并准备业务播放器。无法获取业务播放器时，切换到空状态后再进行准备。
     *
     * @param omcMedia           资产
     * @param preparedCallback :播放器准备回调。接收到成功的回调后可以进行下一步操作，比如调用
     *                         {@link #play()}开始播放
     */
    @Override
    public void prepareMediaPlayer(OMCMedia omcMedia, IOMCMediaPlayer.OMCMediaPlayerPreparedCallback preparedCallback) {
        // A null media fails through the callback without touching the current player, media or
        // callback.
        if (omcMedia == null) {//资产为空
            if (preparedCallback != null) {
                preparedCallback.onPrepareFailed(mMediaPlayer, "Media is Null!");
            }
            return;
        }
        // The value returned by updateBitrate becomes the current media, and the listeners later
        // compare incoming media against this stored value.
        mOmcMedia = omcMedia.updateBitrate();
        mOnMediaPlayerPreparedCallback = preparedCallback;
        // Passing the current business player along with the media lets the provider pick the
        // player to use; a null result hands preparation to the null state below.
        mOmcBizPlayer = OMCBizPlayerProvider.getBizPlayer(mOmcBizPlayer, mOmcMedia);
        if (mOmcBizPlayer != null) {
            // Listeners are registered before setupBizPlayer so events raised during setup reach
            // this state.
            updateViewContainer();//更新视图容器。
            setOnBizPlayerListener();//设置业务播放器监听
            mOmcBizPlayer.setupBizPlayer();//设置业务播放器的播放资源
        } else {//无法获取业务播放器，转由空状态处理
            // The timer is stopped before leaving so no pending refresh outlives the switch; the
            // original media and callback are then sent to the null state.
            stopMediaPlayerInfoUpdateTimer();
            mMediaPlayer.setMediaPlayerState(OMCMediaPlayerProvider.getNullState(this));
            mMediaPlayer.getMediaPlayerState().prepareMediaPlayer(omcMedia, preparedCallback);
        }
    }

    /**
     * 以指定码率重置当前资产
     *
     * @param bitrateType             码率类型或直播清晰度
     * @param mediaPlayerPreparedCallback :播放器准备回调
     */
    @Override
    public void resetWithBitrateType(int bitrateType, IOMCMediaPlayer.OMCMediaPlayerPreparedCallback mediaPlayerPreparedCallback) {
        // Requires an earlier preparation; otherwise the callback receives a failure and nothing
        // else changes.
        if (mOmcMedia == null) {
            if (mediaPlayerPreparedCallback != null) {
                mediaPlayerPreparedCallback.onPrepareFailed(mMediaPlayer, "Please prepare before reset with bitrate type!");
            }
            return;
        }
        int currentPlaybackTime = getCurrentPlaybackTime();
        //类型为1时，偏移量取剩余时长
        int offset = mOmcMedia.getType() == 1 ? (getDuration() - getCurrentPlaybackTime()) : currentPlaybackTime;
        // Copies the current media through its builder with the new bitrate and offset;
        // onPrepareSuccess later reports this offset.
        OMCMedia omcMedia = mOmcMedia.getBuilder().setBitrate(bitrateType).build().setOffset(offset);//构造当前资产
        resetWithMedia(omcMedia, mediaPlayerPreparedCallback);
    }

    /**
     * 重置播放器资产，{@link #prepareMediaPlayer(OMCMedia, IOMCMediaPlayer.OMCMediaPlayerPreparedCallback)}
     *
     * @param omcMedia                资产
     * @param mediaPlayerPreparedCallback :播放器准备回调
     */
    @Override
    public void resetWithMedia(OMCMedia omcMedia, IOMCMediaPlayer.OMCMediaPlayerPreparedCallback mediaPlayerPreparedCallback) {
        if (omcMedia == null) {
            if (mediaPlayerPreparedCallback != null) {
                mediaPlayerPreparedCallback.onPrepareFailed(mMediaPlayer, "Please prepare before reset with media!");
            }
            return;
        }
        // Only the business player is stopped here, so the view is not removed before preparing
        // again.
        mOmcBizPlayer.stop();
        prepareMediaPlayer(omcMedia, mediaPlayerPreparedCallback);
    }

    /**************************************************************************************************/
    /*
     * 命令操作
     * 1、开始播放{@link #play()}
     * 2、暂停播放{@link #pause()}
     * 3、结束播放{@link #stop()}
     * 4、释放播放器{@link #release()}
     */

    /**
     * 开始播放。
     */
    @Override
    public void play() {
        mOmcBizPlayer.play();
    }

    /**
     * 暂停。
     */
    @Override
    public void pause() {
        mOmcBizPlayer.pause();
    }

    /**
     * 跳转播放时间点
     *
     * @param second 目标播放时间点
     */
    @Override
    public void seekTo(int second) {
        // Pending refresh is cancelled before the seek and the one-second cycle restarts after it,
        // so no queued update fires between them.
        stopMediaPlayerInfoUpdateTimer();
        LogUtil.d(TAG, "seek:" + second + "；预览时长：" + mOmcMedia.getPreviewDuration());
        mOmcBizPlayer.setCurrentPlaybackTime(second);
        startMediaPlayerInfoUpdateTimer();
    }

    /**
     * 结束播放，并移除播放器View
     */
    @Override
    public void stop() {
        // Detaches the view first, only in single-player mode; a later prepareMediaPlayer puts it
        // back through updateViewContainer.
        removePlayerView();
        mOmcBizPlayer.stop();
    }

    /**
     * 释放播放器。释放后切换到空状态，并清除所有监听
     */
    @Override
    public void release() {
        // After this the state has no business player: control passes to the null state and each
        // listener setter below is called with null.
        mOmcBizPlayer.release();//释放播放器
        mOmcBizPlayer = null;
        mMediaPlayer.setMediaPlayerState(OMCMediaPlayerProvider.getNullState(this));
        //Clear All IOMCMediaPlayerListeners.
        setOnMediaPlayerProgressUpdateListener(null);
        setOnMediaPlayerPreviewListener(null);
        setOnMediaPlayerStatusListener(null);
        setOnMediaPlayerLoadingListener(null);
        setOnMediaPlayerInfoListener(null);
        setOnMediaPlayerErrorListener(null);
    }

    /*******************************************************************************************************************/
    /*
     * 播放信息方法
     * 1、获取当前播放时间{@link #getCurrentPlaybackTime()}
     * 2、获取全部时长{@link #getDuration()}
     * 3、获取当前播放状态{@link #isPlaying()}
     */

    /**
     * 获取当前播放位置
     *
     * @return current position
     */
    @Override
    public int getCurrentPlaybackTime() {
        return mOmcBizPlayer.getCurrentPlaybackTime();
    }

    /**
     * 获取当前视频时长
     *
     * @return duration of this video
     */
    @Override
    public int getDuration() {
        return mOmcBizPlayer.getDuration();
    }

    /**
     * 是否正在播放
     *
     * @return <code>true</code> if the video is playing, <code>false</code> otherwise
     */
    @Override
    public boolean isPlaying() {
        return mOmcBizPlayer.isPlaying();
    }

    /**
     * 滑动进度条获取进度条参数发生的改变，调用{@link IOMCMediaPlayer.OnMediaPlayerProgressUpdateListener} 的
     * 三个方法，用于滑动进度条时同步更改UI图像数据。<br/>
     * * {@link IOMCMediaPlayer.OnMediaPlayerProgressUpdateListener#onProgressValueChange(float, int)}<br/>
     * * {@link IOMCMediaPlayer.OnMediaPlayerProgressUpdateListener#onProgressDurationChange(int)}<br/>
     * * {@link IOMCMediaPlayer.OnMediaPlayerProgressUpdateListener#onProgressTextChange(String, String)}<br/>
     *
     * @param targetProgressFactor 跳转进度因子。取值范围：0.0~1.0
     * @param progressChangeListener            进度参数发生改变监听器
     */
    @Override
    public void slidingProgressGetProgressInfoChange(float targetProgressFactor, IOMCMediaPlayer.OnMediaPlayerProgressUpdateListener progressChangeListener) {
        // The negated range test also rejects NaN, since every comparison with NaN is false.
        if (!(targetProgressFactor >= 0 && targetProgressFactor <= 1)) {//不在进度范围之内
            return;
        }
        //业务播放器获取总时长
        int duration = getDuration();
        // Example: duration 300 and factor 0.5 give 150; the cast truncates, so factor 0.999 gives
        // 299.
        int targetValue = (int) (duration * targetProgressFactor);
        String progressText = Integer.toString(targetValue);
        String durationText = Integer.toString(duration);
        // Only computes and reports values; the playback position itself is not changed, and a
        // null listener receives nothing.
        if (progressChangeListener != null) {
            progressChangeListener.onProgressValueChange(targetProgressFactor, targetValue);
            progressChangeListener.onProgressDurationChange(duration);
            progressChangeListener.onProgressTextChange(progressText, durationText);
        }
    }

    /**
     * 由于更新UI信息的方法需要不断重复调用。本方法仅仅执行{@link #MSG_UPDATE_DELAY}延时，用于在UI线程中处理
     */
    @Override
    public void startMediaPlayerInfoUpdateTimer() {
        // Queues a single message; the handler requeues one after each update, which makes the
        // refresh periodic, and callers stop first so only one stays pending.
        mMediaPlayerHandler.sendEmptyMessageDelayed(MSG_UPDATE_OMC_MEDIA_PLAYER_INFO, MSG_UPDATE_DELAY);
    }

    /**
     * 由于更新UI信息的方法需要不断重复调用，调用该方法终止{@link #startMediaPlayerInfoUpdateTimer()}方法的消息
     * 的更新，一般情况下在播放器状态发生改变时调用。
     */
    @Override
    public void stopMediaPlayerInfoUpdateTimer() {
        // Removes every pending refresh message of this handler, so a following start leaves
        // exactly one queued.
        mMediaPlayerHandler.removeMessages(MSG_UPDATE_OMC_MEDIA_PLAYER_INFO);
    }

    /**
     * 更新视图容器。
     */
    void updateViewContainer() {
        // Outside single-player mode the view is never added or tracked.
        if (!OMCPlayerSettings.getInstance().isSingle()) {//仅单播放器模式下处理
            return;
        }
        if (mOmcBizPlayer == null) {
            return;
        }
        View bizPlayerView = mOmcBizPlayer.getOMCPlayerView();
        if (bizPlayerView != null) {//业务播放器view不为空
            ViewParent viewParent = bizPlayerView.getParent();//获取父视图
            LogUtil.d(TAG, "view parent:" + viewParent);
            // A view without a parent, as after removePlayerView, goes back into the remembered
            // container; an attached view makes its parent the remembered container.
            if (viewParent == null) {//父视图为空，则添加到现有容器中
                LogUtil.d(TAG, "view container:" + mPlayerViewContainer);
                if (mPlayerViewContainer != null) {
                    mPlayerViewContainer.addView(bizPlayerView);
                }
            } else {//父视图不为空，则记录为容器
                if (viewParent instanceof ViewGroup) {
                    mPlayerViewContainer = (ViewGroup) viewParent;
                }
            }
        }
    }

    /**
     * 移除播放器View
     */
    private void removePlayerView() {
        LogUtil.d(TAG, "remove play view:" + mPlayerViewContainer);
        // Needs a remembered container, a business player and single-player mode; if any is
        // missing the view stays attached.
        if (mPlayerViewContainer == null) {
            return;
        }
        if (mOmcBizPlayer == null) {
            return;
        }
        if (!OMCPlayerSettings.getInstance().isSingle()) {//仅单播放器模式下移除
            return;
        }
        View playerView = mOmcBizPlayer.getOMCPlayerView();
        if (playerView != null) {
            mPlayerViewContainer.removeView(playerView);
        }
    }

    /*****************************************************************************************/
    /*
     * 设置业务播放器监听
     */

    /**
     * 业务播放器状态监听器
     */
    IOMCBizPlayer.OnBizPlayerStateListener bizPlayerStateListener = new IOMCBizPlayer.OnBizPlayerStateListener() {
        @Override
        public void onStateChange(IOMCBizPlayer bizPlayer, int state, Map<String, Object> bizPlayerStateMap) {
            // Events from a released player or for media other than the current one are dropped,
            // so late callbacks of earlier media never reach the new preparation.
            if (mOmcBizPlayer == null || mOmcMedia == null || !mOmcMedia.equals(bizPlayer.getOmcMedia())) {//播放器为空或者不是同一资产
                return;
            }
            // State 8 reports success with the media offset and duration, then restarts the timer;
            // stopping before starting keeps a single pending message.
            if (state == 8) {//准备就绪
                if (mOnMediaPlayerPreparedCallback != null) {
                    mOnMediaPlayerPreparedCallback.onPrepareSuccess(mMediaPlayer, mOmcMedia.getOffset(), getDuration());
                }
                stopMediaPlayerInfoUpdateTimer();
                startMediaPlayerInfoUpdateTimer();
            } else if (state == 16) {
                stopMediaPlayerInfoUpdateTimer();
                startMediaPlayerInfoUpdateTimer();
            } else if (state == 32) {
                stopMediaPlayerInfoUpdateTimer();
            } else if (state == 64) {
                stopMediaPlayerInfoUpdateTimer();
            } else if (state == 256) {
                stopMediaPlayerInfoUpdateTimer();
            } else if (state == 128) {
                stopMediaPlayerInfoUpdateTimer();
            } else if (state == 0) {//错误
                stopMediaPlayerInfoUpdateTimer();
                if (mOnMediaPlayerErrorListener != null) {
                    mOnMediaPlayerErrorListener.onError(mMediaPlayer, state, bizPlayerStateMap);
                }
            }
            //业务播放器状态转化为IOMCMediaPlayer状态
            if (mOnMediaPlayerStatusListener != null) {
                mOnMediaPlayerStatusListener.onStateChange(mMediaPlayer, state, bizPlayerStateMap);
            }
        }
    };
    /**
     * 业务播放器信息监听器
     */
    IOMCBizPlayer.OnBizPlayerInfoListener bizPlayerInfoListener = new IOMCBizPlayer.OnBizPlayerInfoListener() {
        @Override
        public void onInfo(IOMCBizPlayer bizPlayer, int what, Map<String, Object> bizPlayerInfoMap) {
            if (mOmcBizPlayer == null || mOmcMedia == null || !mOmcMedia.equals(bizPlayer.getOmcMedia())) {//播放器为空或者不是同一资产
                return;
            }
            // Codes 701 and 702 are reported only when a loading listener exists; every accepted
            // code still reaches the info listener below.
            if (mOnMediaPlayerLoadingListener != null) {
                if (what == 701) {//开始加载
                    mOnMediaPlayerLoadingListener.onBeginLoading(mMediaPlayer);
                } else if (what == 702) {//结束加载
                    mOnMediaPlayerLoadingListener.onEndLoading(mMediaPlayer);
                }
            }
            //业务播放器信息转化为IOMCMediaPlayer信息
            if (mOnMediaPlayerInfoListener != null) {
                mOnMediaPlayerInfoListener.onInfo(mMediaPlayer, what, bizPlayerInfoMap);
            }
        }
    };

    /**
     * 业务播放器切换播放地址监听器
     */
    IOMCBizPlayer.OnBizPlayerChangePlayUrlListener bizPlayerChangePlayUrlListener = new IOMCBizPlayer.OnBizPlayerChangePlayUrlListener() {
        @Override
        public void onChangePlayUrl(final IOMCBizPlayer player, final String playUrl, final int currentPlaybackTime, final IOMCBizPlayer.OnPlayUrlListener onPlayUrlListener) {
            // No media check yet; it happens in onAuthComplete, after authentication returns.
            if (mOmcBizPlayer == null) {
                return;
            }
            // Without an auth object the URL is passed back unchanged with the same playback time.
            AOMCAuth mediaPlayerAuth = OMCAuthProvider.initAuth(mMediaPlayer, player.getOmcMedia());
            if (mediaPlayerAuth == null) {
                if (onPlayUrlListener != null) {
                    onPlayUrlListener.onPlayUrl(playUrl, currentPlaybackTime);
                }
                return;
            }
            // Sets the callback and the auth values held by the base state before asking for the
            // authorised URL.
            mediaPlayerAuth.setCallBack(mOnMediaPlayerAuthPlayUrlCallback).setAuth(mAuth, mAuthParameters);
            mediaPlayerAuth.authPlayUrl(playUrl, new AOMCAuth.AuthPlayUrlCallback() {
                @Override
                public void onAuthComplete(String mRealAuthPlayUrl, AuthResult fAuthResult) {
                    if (mOmcBizPlayer == null || mOmcMedia == null || !mOmcMedia.equals(player.getOmcMedia())) {//播放器为空或者不是同一资产
                        return;
                    }
                    // An empty authorised URL fails preparation, and the play URL listener is not
                    // called.
                    if (TextUtils.isEmpty(mRealAuthPlayUrl)) {
                        if (mOnMediaPlayerPreparedCallback != null) {
                            mOnMediaPlayerPreparedCallback.onPrepareFailed(mMediaPlayer, "acl 无权限");
                        }
                        return;
                    }
                    // Starts from the media's own value; the auth result replaces it only when the
                    // media cannot preview, previews are enabled globally and the auth result
                    // marks a preview.
                    int previewDuration = mOmcMedia.getPreviewDuration();
                    if (!mOmcMedia.canPreview() && OMCPlayerSettings.getInstance().canPreview() && fAuthResult.isPreview()) {//无权限--取认证返回的值
                        //重新获取预览时长
                        try {
                            // Example: auth text "30000" gives 30000; text that fails to parse
                            // keeps the media value, and any result of zero or less then falls
                            // back to the global setting.
                            previewDuration = Integer.parseInt(fAuthResult.getPreviewDuration());
                        } catch (Exception e) {
                            LogUtil.e(TAG, "获取预览时长失败: " + fAuthResult.getPreviewDuration());
                        }
                        if (previewDuration <= 0) {//认证时长不大于0，则取全局预览时长
                            previewDuration = OMCPlayerSettings.getInstance().getPreviewDuration();
                        }
                    }
                    // A positive duration switches to the preview state through setPreviewDuration
                    // before the URL is handed back.
                    if (previewDuration > 0) {//设置有效的预览时长
                        setPreviewDuration(previewDuration);
                    }
                    if (onPlayUrlListener != null) {
                        onPlayUrlListener.onPlayUrl(mRealAuthPlayUrl, currentPlaybackTime);
                    }
                }

                @Override
                public void onFailed(OMCError error) {
                    // Failure goes only to the prepared callback, never to the play URL listener;
                    // a null error yields the text "error = null".
                    if (mOnMediaPlayerPreparedCallback != null) {
                        String errorMsg = "error = null";
                        if (error != null) {
                            errorMsg = error.getErrorMsg();
                        }
                        mOnMediaPlayerPreparedCallback.onPrepareFailed(mMediaPlayer, errorMsg);
                    }
                }
            });
        }
    };

    /**
     * 设置业务播放器监听。业务播放器监听包含了三类
     * {@link IOMCBizPlayer#setOnBizPlayerStateListener(IOMCBizPlayer.OnBizPlayerStateListener)}
     * {@link IOMCBizPlayer#setOnBizPlayerInfoListener(IOMCBizPlayer.OnBizPlayerInfoListener)}
     * {@link IOMCBizPlayer#setOnBizPlayerChangePlayUrlListener(IOMCBizPlayer.OnBizPlayerChangePlayUrlListener)}
     */
    @Override
    public void setOnBizPlayerListener() {
        // The same three listener objects are registered again on whichever business player each
        // preparation obtains.
        mOmcBizPlayer.setOnBizPlayerStateListener(bizPlayerStateListener);
        mOmcBizPlayer.setOnBizPlayerInfoListener(bizPlayerInfoListener);
        mOmcBizPlayer.setOnBizPlayerChangePlayUrlListener(bizPlayerChangePlayUrlListener);
    }

    /**
     * 用于定时更新播放器进度信息
     */
    static class MyHandler extends Handler {
        /**
         * Lets the state be collected while messages are still queued; a cleared reference makes
         * the handler ignore the message.
         */
        WeakReference<OMCMediaPlayerStateNormal> mStateReference;

        MyHandler(OMCMediaPlayerStateNormal state) {
            // The main looper keeps listener calls on the UI thread whatever thread builds the
            // state.
            super(Looper.getMainLooper());
            mStateReference = new WeakReference<>(state);
        }

        @Override
        public void handleMessage(Message msg) {
            OMCMediaPlayerStateNormal currentState = mStateReference.get();
            if (currentState == null) {
                return;
            }
            if (msg.what == MSG_UPDATE_OMC_MEDIA_PLAYER_INFO) {
                //由于msg的消息的连续性。因此需要先将上一次的消息清除
                currentState.stopMediaPlayerInfoUpdateTimer();
                // A released state ends the cycle here: nothing is reported and no new message is
                // queued.
                if (currentState.mOmcBizPlayer == null) {
                    return;
                }
                // Without a progress listener nothing is computed, but the cycle still continues
                // below.
                if (currentState.mOnMediaPlayerProgressUpdateListener != null) {
                    int currentPlaybackTime = currentState.getCurrentPlaybackTime();
                    int duration = currentState.getDuration();
                    //1、进度条
                    float finalProgress = 0;
                    // A zero or negative duration leaves the fraction at 0 and avoids a division
                    // by zero; example: position 45 of 180 gives 0.25.
                    if (duration > 0) {
                        finalProgress = (float) currentPlaybackTime / (float) duration;
                    }
                    //2、有效进度值
                    if (currentPlaybackTime > duration) {
                        // Clamping comes after the fraction, so position 200 of 180 reports value
                        // 180 while the fraction stays above 1.
                        currentPlaybackTime = duration;
                    }
                    //3、进度文字
                    String progressText = Integer.toString(currentPlaybackTime);
                    //4、时长
                    String durationText = Integer.toString(duration);
                    // The same three callbacks in the same order as
                    // slidingProgressGetProgressInfoChange, here carrying the actual position.
                    currentState.mOnMediaPlayerProgressUpdateListener.onProgressValueChange(finalProgress, currentPlaybackTime);
                    currentState.mOnMediaPlayerProgressUpdateListener.onProgressDurationChange(duration);
                    currentState.mOnMediaPlayerProgressUpdateListener.onProgressTextChange(progressText, durationText);
                }
                //开始消息更新计时
                currentState.startMediaPlayerInfoUpdateTimer();
            }
        }
    }
}
