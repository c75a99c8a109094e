/*
 * Plays a list of media URLs taken from IPlayParams in one OMC player, shown inside a black
 * LinearLayout container that fills its parent. The host calls initOMCPlayer to hand over the
 * Context, then getView to build the container and the player, then setConfigParams and
 * createContentURLStrAndRect to choose the first URL and load it. The player's state listener then
 * drives mStatus: it calls play when the media is ready, moves to the next URL at the end, and
 * records errors. mIndex, mContentURLStr and an optional IExternalPlayStatus (an index plus a
 * position) are shared by every path. pause and onPause save that status so a later play, or a
 * player rebuilt by onResume, seeks back to the saved position.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.manager;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brirevio.www.omcsdk.launcher.analysis.bean.other.BaseRect;
import com.brirevio.www.omcsdk.launcher.exhibition.factory.NewInstanceFactory;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IExternalPlayStatus;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IPlayParams;
import com.brirevio.www.omcsdk.omcplayer.baseplayer.IOMCPlayer;
import com.brirevio.www.omcsdk.omcplayer.playerutils.OMCPlayerProvider;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.util.List;
import java.util.Map;

public class OmcDvbVodMediaPlayerManager implements IOmcMediaPlayerManager {
    private static final String TAG = "OmcDvbVodMedia";
    /**
     * Marks that no playlist entry is selected; getInitContentURLStr falls back to it when the
     * list has no usable URL, and createIExternalPlayStatus saves nothing while mIndex equals it.
     */
    private static final int NO_INDEX = -1;
    /**
     * Null until getView or newPlayerView creates it, and set back to null by releasePlayer and
     * destroyOMCPlayer; most methods copy it to a local and tolerate null.
     */
    private IOMCPlayer mOmcPlayer;
    private LinearLayout mPlayerLayoutContainer;
    /**
     * Holds the URL last chosen from the list; comparisons use the URL the player itself reports
     * through getContentURLStr instead.
     */
    private String mContentURLStr;
    private BaseRect mBaseRect;
    private IPlayParams mIPlayParams;
    /**
     * Saved resume point; it is cleared once playExternal has applied it, or when its index no
     * longer maps to a non-empty URL.
     */
    private IExternalPlayStatus mIExternalPlayStatus;
    /**
     * Becomes true only when createContentURLStrAndRect finds a non-empty URL list; play,
     * showPlayer and newPlayerPlay do nothing while it is false.
     */
    private boolean mHasPlay = false;
    /**
     * Only initOMCPlayer sets it, so that call must come first; with a null context, initView,
     * initPlay and newPlayerView return without building anything.
     */
    private Context mContext;
    //0:未初始化完成 1:初始化完成
    private int mStatus = 0;//初始化播放器的状态
    /**
     * Position in getPlayUrls of the selected URL, kept in step by nextContentURLStr,
     * getInitContentURLStr, initContentURLStr and the external-status paths.
     */
    private int mIndex = NO_INDEX;

    public OmcDvbVodMediaPlayerManager() {
        mHasPlay = false;
    }


    @Override
    public int playType() {
        return 4;
    }

    @Override
    public View initOMCPlayer(Context context) {
        LogUtil.i(TAG, "initOMCPlayer");
        this.mContext = context;
        // The view is built lazily by getView rather than here.
        return null;
    }

    @Override
    public View getView() {
        // The container is built before the player so that initPlay can attach the player view to
        // it; initPlay skips addView when the container is null.
        if (mPlayerLayoutContainer == null) {
            initView(mContext);
        }
        if (mOmcPlayer == null) {
            initPlay(mContext);
        }
        // The view is handed out hidden; showPlayer makes it visible once
        // createContentURLStrAndRect has found URLs.
        hidePlayer();
        return mPlayerLayoutContainer;
    }

    /**
     * 设置播放器参数
     *
     * @param iPlayParams 播放器参数
     */
    @Override
    public void setConfigParams(IPlayParams iPlayParams) {
        mIPlayParams = iPlayParams;
    }


    /**
     * 创建播放资源地址，播放地址列表不为空时才能播放
     */
    @Override
    public void createContentURLStrAndRect() {
        if (mIPlayParams == null || mIPlayParams.getPlayUrls() == null || mIPlayParams.getPlayUrls().size() == 0) {
            //没有播放地址那么该播放器不能使用
            mHasPlay = false;
            // Drops any saved resume point so that a stale index is not applied to a later list.
            mIExternalPlayStatus = null;
            mIndex = NO_INDEX;
            LogUtil.e(TAG, "contentURLStr = null，不能播放");
            return;
        }
        mHasPlay = true;
        mBaseRect = mIPlayParams.getBaseRect();
        // Uses the external-status URL when its index is valid, otherwise the first non-null URL,
        // and sets mIndex to match.
        String initContentURLStrTemp = initContentURLStr();

        // The view is shown before playing, because play refuses to run while isShow is false.
        showPlayer();
        // The player may have been released by onPause, so it is recreated here.
        if (mOmcPlayer == null) {
            newPlayerView(mContext);
            LogUtil.d(TAG, "createContentURLStrAndRect new Player");
        }
        // Status 4 is set by the ready callback; if the same URL is already loaded and ready,
        // playback resumes without a reload. Otherwise setContentURLStr reloads, and the ready
        // callback starts playback later.
        if (mHasPlay && initContentURLStrTemp.equals(getContentURLStr())
                && mStatus == 4) {
            play();
            LogUtil.d(TAG, "createContentURLStrAndRect 已经初始化过了，而且地址相等，恢复播放");
            return;
        }
        setContentURLStr(initContentURLStrTemp);
    }

    /**
     * 创建播放数据结束
     */
    @Override
    public void destroyContentURLStrAndRect() {
        // Keeps the player and its loaded URL, but pauses, hides and detaches the container; play
        // stays blocked until createContentURLStrAndRect runs again.
        mHasPlay = false;
        mBaseRect = null;
        playPause();
        hidePlayer();
        removeParent();
    }


    /**
     * 播放
     * <p>
     * 首先播放当前地址
     */
    @Override
    public void play() {
        if (!mHasPlay) {
            LogUtil.d(TAG, "play mHasPlay = false，无法播放");
            return;
        }
        if (!isShow()) {
            LogUtil.d(TAG, "play 播放器布局没有显示，无法播放");
            return;
        }
        // Snapshots of the player and the status, so every check in this method sees the same
        // values.
        IOMCPlayer iOMCPlayerTemp = mOmcPlayer;
        int statusTemp = mStatus;
        // 准备完成
        if (statusTemp == 4) {
            // In the ready state, a pending external status comes first through playExternal. Only
            // when that does nothing does the loaded URL resume, and a player with no URL is
            // reloaded through replay.
            if (iOMCPlayerTemp != null && !isPlaying()) {
                if (!playExternal()) {
                    if (hasContentURLStr()) {
                        iOMCPlayerTemp.omcPlay();
                    } else {
                        LogUtil.d(TAG, "play 没有地址，无法播放");
                        replay();
                    }
                } else {
                    LogUtil.i(TAG, "use playExternal");
                }
                LogUtil.d(TAG, "play");
            }
            //播放出错了 重播
        } else if (statusTemp == -1) {
            // After an error, replay reloads the URL the player reports, or the next list URL if
            // that is empty.
            replay();
            //播放结束了 播放下一个
        } else if (statusTemp == 8) {
            // hasNext is true for any non-empty list, and nextContentURLStr wraps past the end;
            // with 3 URLs and mIndex 2 it moves to index 0.
            if (hasNext()) {
                setContentURLStr(nextContentURLStr());
            }
            //已设置播放地址
        } else if (statusTemp == 3) {
            // Status 3 means a URL is loading. Here playExternal only clears an external status
            // whose index has no URL, and the ready callback calls play again later.
            playExternal();
        } else {
            LogUtil.d(TAG, "play 播放器初始化未完成，无法播放");
        }
    }

    /**
     * 设置播放地址
     */

    private void setContentURLStr(String contentURLStr) {
        // Loads a URL from the start: pause, then stop, then hand the URL to the player. The state
        // listener reports ready later, and that leads to play.
        IOMCPlayer iOMCPlayerTemp = this.mOmcPlayer;
        if (iOMCPlayerTemp == null) {
            LogUtil.e(TAG, "设置播放地址失败 ， mOmcPlayer = null");
            return;
        }
        // Set before loading, so that play called in the meantime takes the loading branch instead
        // of treating the old media as ready.
        mStatus = 3;
        LogUtil.d(TAG, "setContentURLStr = " + contentURLStr);
        playPause();
        stop();
        iOMCPlayerTemp.setOmcContentURLStr(contentURLStr, 0);
    }


    /**
     * 销毁OmcPlayer
     */
    @Override
    public void destroyOMCPlayer() {
        // Status and mHasPlay are reset first so that play refuses afterwards. The player is
        // stopped and released before both views are detached from their parents. mIPlayParams and
        // mIExternalPlayStatus are kept.
        mStatus = 0;
        mHasPlay = false;
        if (mOmcPlayer != null) {
            mOmcPlayer.omcStop();
            mOmcPlayer.omcRelease();
        }
        if (mOmcPlayer != null) {
            View tempView = mOmcPlayer.getView();
            if (tempView != null && tempView.getParent() instanceof ViewGroup) {
                ViewGroup temp = (ViewGroup) mOmcPlayer.getView().getParent();
                if (temp != null) {
                    temp.removeView(mOmcPlayer.getView());
                }
            }
        }
        if (mPlayerLayoutContainer != null) {
            LinearLayout tempLayoutContainer = mPlayerLayoutContainer;
            if (tempLayoutContainer.getParent() instanceof ViewGroup) {
                ViewGroup temp = (ViewGroup) tempLayoutContainer.getParent();
                if (temp != null) {
                    temp.removeView(tempLayoutContainer);
                }
            }
        }
        mOmcPlayer = null;
        mPlayerLayoutContainer = null;
        // Reset to an empty string rather than null.
        mContentURLStr = "";
        mIndex = NO_INDEX;
    }

    /**
     * 初始化播放器
     */
    private void initPlay(Context context) {
        // Status stays 0 on a null context, becomes 2 when the provider returns no player, and 1
        // otherwise. Each listener method only logs when the player is null.
        mStatus = 0;
        if (context == null) {
            return;
        }
        mOmcPlayer = OMCPlayerProvider.getOmcPlayer(context);
        setOnPlayerErrorListener();
        setOnPlayerReadyPlayListener();
        setOnPlayerLoadingListener();
        setOnPlayStatusListener();
        if (mOmcPlayer == null) {
            mStatus = 2;
        } else {
            mStatus = 1;
            View tempView = mOmcPlayer.getView();
            if (tempView != null) {//并不是所有的播放器都有view
                if (mPlayerLayoutContainer != null) {
                    // Removes any earlier player view, so the container holds one child only.
                    if (mPlayerLayoutContainer.getChildCount() > 0) {
                        mPlayerLayoutContainer.removeAllViews();
                    }
                    LinearLayout.LayoutParams layoutParamsTemp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParamsTemp.gravity = Gravity.CENTER;
                    mPlayerLayoutContainer.addView(tempView, layoutParamsTemp);
                }
            }
        }
    }


    /**
     * 初始化View
     */
    private View initView(Context context) {
        // Creates the container only once. FrameLayout params make it fill its parent and centre
        // it when it is added to a FrameLayout.
        if (context == null) {
            return null;
        }
        LogUtil.i(TAG, "initView");
        if (mPlayerLayoutContainer == null) {
            mPlayerLayoutContainer = new LinearLayout(context);
            mPlayerLayoutContainer.setGravity(Gravity.CENTER);
            mPlayerLayoutContainer.setBackgroundColor(Color.BLACK);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            mPlayerLayoutContainer.setLayoutParams(layoutParams);
        }
        return mPlayerLayoutContainer;
    }



    /**
     * 显示主屏
     */
    @Override
    public void showPlayer() {
        // Without URLs the container is hidden rather than shown.
        if (!mHasPlay) {
            hidePlayer();
            LogUtil.w(TAG, "mHasPlay = false , 当前没有播放器，隐藏");
            return;
        }
        if (mOmcPlayer == null) {
            LogUtil.w(TAG, "显示播放器相关布局失败， mOmcPlayer = null，播放器已经被释放");
        } else {
            View playerViewTemp = mOmcPlayer.getView();
            if (playerViewTemp != null) {
                if (playerViewTemp.getVisibility() != View.VISIBLE) {
                    playerViewTemp.setVisibility(View.VISIBLE);
                }
            }
        }
        if (mPlayerLayoutContainer == null) {
            return;
        }
        if (mPlayerLayoutContainer.getVisibility() != View.VISIBLE) {
            mPlayerLayoutContainer.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 隐藏主屏
     */
    @Override
    public void hidePlayer() {

        // Hides regardless of mHasPlay; GONE makes both views take no layout space.
        if (mOmcPlayer == null) {
            LogUtil.w(TAG, "hidePlayer 隐藏播放器相关布局失败，播放器已经被释放");
        } else {
            View playerViewTemp = mOmcPlayer.getView();
            if (playerViewTemp != null) {
                if (playerViewTemp.getVisibility() == View.VISIBLE) {
                    playerViewTemp.setVisibility(View.GONE);
                }
            }
        }

        if (mPlayerLayoutContainer == null) {
            return;
        }
        if (mPlayerLayoutContainer.getVisibility() == View.VISIBLE) {
            mPlayerLayoutContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void pause() {
        // Pauses, then records the index and position so that the next play resumes there through
        // playExternal.
        playPause();
        createIExternalPlayStatus();
    }

    @Override
    public boolean hasPlayer() {
        return mHasPlay;
    }

    /**
     * 没有画面返回false，否则返回true
     */
    @Override
    public boolean isShow() {
        // Returns false when the container is missing or not visible. It returns true when there
        // is no player or the player has no view, and otherwise follows the player view's
        // visibility. play and onResume use it as a gate.
        boolean show = false;
        if (mPlayerLayoutContainer == null || mPlayerLayoutContainer.getVisibility() != View.VISIBLE) {
            return show;
        }
        IOMCPlayer iOMCPlayerTemp = mOmcPlayer;
        if (iOMCPlayerTemp == null)
            return true;
        View tempView = iOMCPlayerTemp.getView();
        if (tempView != null) {
            if (tempView.getVisibility() == View.VISIBLE) {
                show = true;
            } else {
                LogUtil.w(TAG, "isShow 播放器播放在这里不应该隐藏");
                show = false;
            }
        } else {
            show = true;
        }
        return show;
    }


    /**
     * 返回当前播放时间
     */
    @Override
    public int getCurrentPoint() {
        // Returns 0 once the player has been released.
        return mOmcPlayer != null ? mOmcPlayer.getCurrentTimeSec() : 0;
    }

    @Override
    public void onResume() {
        // Acts only when the container is visible: a player released by onPause is rebuilt through
        // newPlayerPlay, and an existing one resumes through play.
        if (isShow()) {
            if (mOmcPlayer == null) {
                newPlayerPlay();
            } else {
                play();
            }

        }
    }


    /**
     * 重新创建播放器并播放
     */
    private void newPlayerPlay() {
        // Picks the URL by the external-status index, then by mIndex, then by the first non-null
        // entry. For example, a saved index 5 with 3 URLs gives an empty URL, so the status is
        // dropped and mIndex is tried next. When the loaded media is ready, play calls
        // playExternal, which seeks to the saved point.
        if (mHasPlay) {
            newPlayerView(mContext);
            IExternalPlayStatus iExternalPlayStatus = mIExternalPlayStatus;
            if (iExternalPlayStatus != null) {
                mContentURLStr = getContentURLStrByIndex(iExternalPlayStatus.getIndex());
                if (TextUtils.isEmpty(mContentURLStr)) {
                    mIExternalPlayStatus = null;
                    mContentURLStr = getContentURLStrByIndex(mIndex);
                    if (TextUtils.isEmpty(mContentURLStr)) {
                        mContentURLStr = getInitContentURLStr();
                    }
                    LogUtil.d(TAG, "newPlayerPlay iExternalPlayStatus url 获取失败");
                } else {
                    mIndex = iExternalPlayStatus.getIndex();
                }
            } else {
                mContentURLStr = getContentURLStrByIndex(mIndex);
                if (TextUtils.isEmpty(mContentURLStr)) {
                    mContentURLStr = getInitContentURLStr();
                }
            }

            setContentURLStr(mContentURLStr);
        } else {
            LogUtil.d(TAG, "newPlayerPlay mHasPlay = false，无法播放");
        }
    }

    @Override
    public void onPause() {
        // The position is saved only while playing, so a status saved earlier by pause survives.
        // The player is released in either case.
        if (isPlaying()) {
            createIExternalPlayStatus();
        }
        releasePlayer();
    }


    /**
     * 播放状态监听，播放结束时播放下一个
     */
    private void setOnPlayStatusListener() {
        if (mOmcPlayer != null) {
            mOmcPlayer.setOnPlayerStateListener(new IOMCPlayer.OnPlayerStateListener() {
                @Override
                public void onStateChange(IOMCPlayer player, int playerState, Map<String, Object> map) {
                    // The logs name the states: 128 is end reached, 16 play, 32 pause, 8 ready and
                    // 0 error. At the end, the replay branch runs only when the list is null or
                    // empty, because hasNext is true otherwise.
                    if (playerState == 128) {
                        mStatus = 8;
                        LogUtil.d(TAG, "IOMCPlayer onDidReachEnd");
                        if (hasNext()) {
                            setContentURLStr(nextContentURLStr());
                        } else {
                            replay();
                        }
                        //播放
                    } else if (playerState == 16) {
                        LogUtil.d(TAG, "IOMCPlayer onDidPlay");
                        //暂停
                    } else if (playerState == 32) {
                        LogUtil.d(TAG, "IOMCPlayer onDidPause");
                    } else if (playerState == 8) {
                        // Set before calling play, since play starts the media only in status 4.
                        mStatus = 4;
                        play();
                        LogUtil.d(TAG, "播放器准备完成的回调, " + Thread.currentThread().getName());
                    } else if (playerState == 0) {
                        LogUtil.e(TAG, "播放错误监听 errorCode = " + map.get("what"));
                        mStatus = -1;
                    }
                }
            });
        } else {
            LogUtil.e(TAG, "setOnPlayStatusListener mOmcPlayer = null");
        }
    }


    /**
     * buffer
     */
    private void setOnPlayerLoadingListener() {
        if (mOmcPlayer != null) {
            mOmcPlayer.setOnPlayerInfoListener(new IOMCPlayer.OnPlayerInfoListener() {
                @Override
                public void onInfo(IOMCPlayer player, int infoCode, Map<String, Object> map) {
                    // The comments mark 701 and 702 as the start and end of loading; only the end
                    // is logged.
                    if (infoCode == 701) {
                        // 开始加载媒体
                    } else if (infoCode == 702) {
                        LogUtil.d(TAG, "IOMCPlayer onEndLoading");
                        // 媒体加载结束
                    }
                }
            });
        } else {
            LogUtil.e(TAG, "setOnPlayerLoadingListener mOmcPlayer = null");
        }
    }


    /**
     * 播放错误监听
     */
    private void setOnPlayerErrorListener() {
        if (mOmcPlayer == null) {
            LogUtil.e(TAG, "setOnPlayerErrorListener mOmcPlayer = null");
        }
    }

    /**
     * 播放器准备完成的回调
     */
    private void setOnPlayerReadyPlayListener() {
        if (mOmcPlayer == null) {
            LogUtil.e(TAG, "setOnPlayerReadyPlayListener mOmcPlayer = null");
        }
    }

    /**
     * replay
     */
    private void replay() {
        // Reloads the URL the player reports, or the next list URL when that is empty;
        // setContentURLStr resets the status to 3 so that loading starts over.
        if (mOmcPlayer != null) {
            String omcContentURLStrTemp = mOmcPlayer.getContentURLStr();
            if (!TextUtils.isEmpty(omcContentURLStrTemp)) {
                setContentURLStr(omcContentURLStrTemp);
            } else {
                setContentURLStr(nextContentURLStr());
                LogUtil.d(TAG, "replay next");
            }
            LogUtil.d(TAG, "replay");
        } else {
            LogUtil.d(TAG, "replay mOmcPlayer = null");
        }

    }

    /**
     * Evaluate whether there is a next video resource address
     */
    private boolean hasNext() {
        boolean hasNext;
        IPlayParams tempParams = mIPlayParams;
        List<String> tempList = tempParams == null ? null : tempParams.getPlayUrls();
        // True for any non-empty list, not only when entries remain after mIndex;
        // nextContentURLStr handles the wrap-around.
        if (tempList != null && tempList.size() > 0) {
            hasNext = true;
        } else {
            hasNext = false;
        }
        return hasNext;
    }


    /**
     * 获取当前ContentURLStr
     */
    private String getContentURLStr() {
        IOMCPlayer iOMCPlayerTemp = mOmcPlayer;
        // Reads the URL from the player, giving an empty string when there is no player.
        return iOMCPlayerTemp == null ? "" : iOMCPlayerTemp.getContentURLStr();
    }


    /**
     * 当前是否有播放地址
     */
    private boolean hasContentURLStr() {
        return !TextUtils.isEmpty(getContentURLStr());
    }

    /**
     * 播放资源地址结束，播放下一个
     */
    private String nextContentURLStr() {
        String temp = "";
        // With mIndex at NO_INDEX (-1) this gives 0, the first entry; the clamp below only applies
        // when mIndex is below -1.
        int index = mIndex + 1;
        if (index < 0) {
            index = 0;
            LogUtil.e(TAG, "index < 0");
        }
        IPlayParams tempParams = mIPlayParams;
        List<String> tempList = tempParams == null ? null : tempParams.getPlayUrls();
        if (tempList != null) {
            // An index in range is taken, with a null entry turned into an empty string. Past the
            // end of a non-empty list it wraps to 0: size 3 and index 3 give 0. An empty list
            // gives an empty URL and leaves mIndex at the out-of-range value.
            if (tempList.size() > index) {
                mIndex = index;
                temp = tempList.get(index) != null ? tempList.get(index) : temp;
                mContentURLStr = temp;
            } else {
                if (tempList.size() > 0) {
                    mIndex = 0;
                    temp = tempList.get(0) != null ? tempList.get(0) : temp;
                    mContentURLStr = temp;
                } else {
                    mIndex = index;
                    mContentURLStr = "";
                }
            }
        } else {
            // A null list gives an empty URL with mIndex 0.
            mContentURLStr = "";
            mIndex = 0;
        }
        return mContentURLStr;
    }


    /**
     * 重置操作，播放器不销毁，仅重置，避免多次创建
     */
    private void reset() {
        // Clears the selection, the URL and the external status and hides the views, but keeps the
        // player instance and the container.
        mHasPlay = false;
        mContentURLStr = "";
        mIndex = NO_INDEX;
        mIExternalPlayStatus = null;
        hidePlayer();
    }


    /**
     * 停止播放
     */
    private void stop() {
        if (mOmcPlayer != null) {
            mOmcPlayer.omcStop();
        }
        LogUtil.d(TAG, "stop");
    }

    /**
     * 按外部播放状态播放
     */
    private boolean playExternal() {
        // Returns true when it acted on the saved status. If the saved index maps to no URL, the
        // status is dropped and it returns false.
        boolean playExternal = false;
        IExternalPlayStatus externalPlayStatus = mIExternalPlayStatus;
        if (externalPlayStatus != null) {
            String contentURLStrByIndex = getContentURLStrByIndex(externalPlayStatus.getIndex());
            if (!TextUtils.isEmpty(contentURLStrByIndex)) {
                IOMCPlayer playerTemp = mOmcPlayer;
                int statusTemp = mStatus;
                if (statusTemp == 4) {
                    if (playerTemp != null) {
                        // In the ready state with the saved URL already loaded, it seeks to the
                        // saved point, starts playback if stopped, and consumes the status.
                        if (contentURLStrByIndex.equals(getContentURLStr())) {
                            mIndex = externalPlayStatus.getIndex();
                            mIExternalPlayStatus = null;
                            //是否正在播放
                            if (!isPlaying()) {
                                //从外部获取的播放点就在这里播放
                                seekTo(externalPlayStatus.getCurrentPoint());
                                playerTemp.omcPlay();
                            } else {
                                seekTo(externalPlayStatus.getCurrentPoint());
                                LogUtil.i(TAG, "playExternal  = isPlaying true");
                            }
                            LogUtil.i(TAG, "playExternal seekTo = " + externalPlayStatus.getCurrentPoint());
                        } else {
                            // A different URL is loaded and the status is kept; the next ready
                            // callback calls play, and this method then takes the seek branch.
                            mIndex = externalPlayStatus.getIndex();
                            setContentURLStr(contentURLStrByIndex);
                        }
                        playExternal = true;
                        LogUtil.i(TAG, "playExternal");
                    } else {
                        // Drops the status if the player is gone while in the ready state.
                        mIExternalPlayStatus = null;
                        LogUtil.i(TAG, "iomcPlayer = null");
                    }
                    //播放出错状态
                } else if (statusTemp == -1) {
                    // After an error (-1) or at the end (8), the saved URL is loaded again.
                    mIndex = externalPlayStatus.getIndex();
                    setContentURLStr(contentURLStrByIndex);
                    playExternal = true;
                } else if (statusTemp == 8) {
                    mIndex = externalPlayStatus.getIndex();
                    setContentURLStr(contentURLStrByIndex);
                    playExternal = true;
                } else if (statusTemp == 6) {
                    // For status 6 the saved URL is loaded only when it differs from the current
                    // one; otherwise it returns false.
                    if (!contentURLStrByIndex.equals(getContentURLStr())) {
                        mIndex = externalPlayStatus.getIndex();
                        setContentURLStr(contentURLStrByIndex);
                        playExternal = true;
                    }
                }

            } else {
                mIExternalPlayStatus = null;
                playExternal = false;
            }

        } else {
            playExternal = false;
        }
        return playExternal;
    }

    /**
     * 获取第一个可用的播放地址
     */
    private String getInitContentURLStr() {
        // Picks the first non-null entry; [null, "a"] gives "a" with mIndex 1. A list that is
        // null, empty or all null gives an empty string and NO_INDEX.
        String initContentURLStr = "";
        List<String> tempList = mIPlayParams == null ? null : mIPlayParams.getPlayUrls();
        if (tempList != null && tempList.size() > 0) {
            for (int i = 0; i < tempList.size(); i++) {
                initContentURLStr = tempList.get(i);
                if (initContentURLStr != null) {
                    initContentURLStr = tempList.get(i);
                    mContentURLStr = initContentURLStr;
                    mIndex = i;
                    return initContentURLStr;
                }
            }
            mContentURLStr = "";
            mIndex = NO_INDEX;
        } else {
            mContentURLStr = "";
            mIndex = NO_INDEX;
        }
        return mContentURLStr;
    }


    /**
     * 暂停
     */
    private void playPause() {
        // Pauses only while playing, so calling it on a paused or stopped player changes nothing.
        IOMCPlayer iOMCPlayerTemp = mOmcPlayer;
        if (iOMCPlayerTemp != null && iOMCPlayerTemp.isOmcPlaying()) {
            iOMCPlayerTemp.omcPause();
            LogUtil.d(TAG, "pause");
        }
    }

    /**
     * 播放指定位置
     *
     * @param position
     */
    private void seekTo(int position) {
        // The position comes from IExternalPlayStatus.getCurrentPoint, which
        // createIExternalPlayStatus fills from getCurrentTimeSec.
        IOMCPlayer iOMCPlayerTemp = mOmcPlayer;
        if (iOMCPlayerTemp != null) {
            iOMCPlayerTemp.omcSeekTo(position);
        }
        LogUtil.d(TAG, "seekTo = " + position);
    }

    /**
     * 释放播放器
     */
    private void releasePlayer() {
        // The field is nulled first, so later calls see no player. The view is detached before
        // stop and release, and mStatus is left as is until newPlayerView resets it.
        IOMCPlayer playerTemp = mOmcPlayer;
        mOmcPlayer = null;
        if (playerTemp != null) {
            View view = playerTemp.getView();
            if (view != null) {
                if (view.getParent() instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) view.getParent();
                    if (viewGroup != null) {
                        viewGroup.removeView(view);
                    }
                }
            }
            playerTemp.omcStop();
            playerTemp.omcRelease();
        } else {
            LogUtil.d("LocalVodActivity", "releasePlayer fail");
        }
    }

    /**
     * 获取当前播放地址的索引
     */
    @Override
    public int getVodIndex() {
        // Returns NO_INDEX (-1) when nothing is selected.
        return mIndex;
    }


    /**
     * 保存当前播放位置
     */
    private void createIExternalPlayStatus() {
        // Saves nothing without a player, without a selection, or at a position of 0 or below; in
        // those cases an earlier saved status stays.
        if (mOmcPlayer == null) return;
        if (mIndex == NO_INDEX) return;
        int point = mOmcPlayer.getCurrentTimeSec();
        if (point > 0) {
            IExternalPlayStatus tempVodPlayStatus = NewInstanceFactory.getExternalPlayStatus(mIndex, point);
            setExternalPlayStatus(tempVodPlayStatus);
        } else {
            LogUtil.d(TAG, "createIExternalPlayStatus point = " + point);
        }
    }

    /**
     * 是否正在播放
     */
    private boolean isPlaying() {
        return mOmcPlayer != null && mOmcPlayer.isOmcPlaying();
    }

    /**
     * 将播放器布局从父布局中移除
     */
    private void removeParent() {
        // Detaches the container but keeps it with the player view inside, so getView can return
        // it for the host to add again.
        if (mPlayerLayoutContainer != null) {
            ViewParent tempParent = mPlayerLayoutContainer.getParent();
            if (tempParent != null) {
                if (tempParent instanceof ViewGroup) {
                    ViewGroup beforeContainer = (ViewGroup) tempParent;
                    beforeContainer.removeView(mPlayerLayoutContainer);
                }
            }
        }
    }

    /**
     * 注册外部状态播放
     *
     * @param iExternalPlayStatus
     */
    @Override
    public void setExternalPlayStatus(IExternalPlayStatus iExternalPlayStatus) {
        // Accepts only a non-null status whose point and index are both 0 or above; any other
        // value clears the saved status.
        if (iExternalPlayStatus != null && iExternalPlayStatus.getCurrentPoint() >= 0 && iExternalPlayStatus.getIndex() >= 0) {
            mIExternalPlayStatus = iExternalPlayStatus;
            LogUtil.i(TAG, "iExternalPlayStatus = " + iExternalPlayStatus.getCurrentPoint());
        } else {
            mIExternalPlayStatus = null;
        }
        LogUtil.i(TAG, "setExternalPlayStatus");
    }


    /**
     * 优先使用外部播放状态的地址，否则使用第一个可用地址
     */
    private String initContentURLStr() {
        // Prefers the external-status index when it maps to a non-empty URL; otherwise it drops
        // the status and falls back to getInitContentURLStr.
        IExternalPlayStatus iExternalPlayStatusTemp = this.mIExternalPlayStatus;
        if (iExternalPlayStatusTemp != null) {
            mContentURLStr = getContentURLStrByIndex(iExternalPlayStatusTemp.getIndex());
            if (!TextUtils.isEmpty(mContentURLStr)) {
                mIndex = iExternalPlayStatusTemp.getIndex();
                return mContentURLStr;
            } else {
                mIExternalPlayStatus = null;
                LogUtil.d(TAG, "initContentURLStr iExternalPlayStatus url 获取失败");
            }
        }
        mContentURLStr = getInitContentURLStr();
        return mContentURLStr;
    }

    /**
     * 创建播放器
     */
    private void newPlayerView(Context context) {
        // Does nothing when a player already exists. The status becomes 1 when the player has a
        // view and 2 when the provider returns no player or a player with no view. The view is
        // added only if the container exists.
        if (context == null) {
            LogUtil.i(TAG, "newPlayerView context = null");
            return;
        }
        if (mOmcPlayer == null) {
            LogUtil.i(TAG, "newPlayerView");
            mStatus = 0;
            mOmcPlayer = OMCPlayerProvider.getOmcPlayer(context);
            setOnPlayerErrorListener();
            setOnPlayerReadyPlayListener();
            setOnPlayerLoadingListener();
            setOnPlayStatusListener();
            if (mOmcPlayer != null) {
                View playerView = mOmcPlayer.getView();
                if (playerView != null) {//并不是所有的播放器都有view
                    if (mPlayerLayoutContainer != null) {
                        if (mPlayerLayoutContainer.getChildCount() > 0) {
                            mPlayerLayoutContainer.removeAllViews();
                            LogUtil.e(TAG, "newPlayerView 移除所有的");
                        }
                        LinearLayout.LayoutParams layoutParamsTemp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        layoutParamsTemp.gravity = Gravity.CENTER;
                        mPlayerLayoutContainer.addView(playerView, layoutParamsTemp);
                    }
                    mStatus = 1;
                } else {
                    mStatus = 2;
                    LogUtil.i(TAG, "newPlayerView view = null");
                }
            } else {
                mStatus = 2;
                LogUtil.i(TAG, "newPlayerView mOmcPlayer = null");
            }
        } else {
            LogUtil.i(TAG, "newPlayerView mOmcPlayer != null");
        }
    }


    /**
     * 获取指定索引的文件地址
     *
     * @param index
     * @return
     */
    private String getContentURLStrByIndex(int index) {
        // Negative indices such as NO_INDEX, indices out of range and null entries all give an
        // empty string, so callers test with isEmpty.
        if (index < 0) {
            return "";
        }
        IPlayParams tempParams = mIPlayParams;
        List<String> tempList = tempParams == null ? null : tempParams.getPlayUrls();
        if (tempList != null && tempList.size() > index) {
            String tempUrl = tempList.get(index);
            return tempUrl == null ? "" : tempUrl;
        } else {
            return "";
        }
    }

    /**
     * Returns -1 when there is no player.
     */
    private int getDuration() {
        IOMCPlayer iOMCPlayerTemp = mOmcPlayer;
        if (iOMCPlayerTemp == null) {
            LogUtil.w(TAG,"获取播放总时长失败return -1 ， mOmcPlayer = null");
            return -1;
        }
        return iOMCPlayerTemp.getDurationSec();
    }
}
