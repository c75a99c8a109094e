/*
 * Runs one of two playback modes behind the media-player interface, chosen by the play parameters:
 * live, which drives a separate live player only through broadcast intents and swaps the home
 * panel's normal background, and VOD, which hands every call to an internal
 * OmcDvbVodMediaPlayerManager. Calls are expected in order: setConfigParams picks the mode,
 * createContentURLStrAndRect starts playback and stores the channel id and screen rectangle, and
 * play, pause, onResume and onPause reuse that stored state. mState is the shared switch that
 * every public method checks before choosing a branch.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.brirevio.www.omcsdk.launcher.analysis.bean.other.BaseRect;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IExternalPlayStatus;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IPlayParams;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.CoordinateTrans;
import com.brirevio.www.omcsdk.launcher.exhibition.views.panel.OmcHomePanel;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.util.List;

public class OmcDvbMediaPlayerManager implements IOmcMediaPlayerManager {
    private static final String TAG = "OmcDvbMedia";
    /**
     * Built once in the constructor and never replaced, so every VOD call reaches the same
     * instance.
     */
    private final IOmcMediaPlayerManager mOmcDvbVodMediaPlayerManager;
    private final Context mContext;
    /**
     * Holds IDLE, LIVE or VOD; it is set only by setState, the constructor and destroyOMCPlayer.
     */
    private int mState;
    /**
     * Set to true only by the live branch of createContentURLStrAndRect; play in live mode does
     * nothing until it is true.
     */
    private boolean mHasPlay;
    private static final int IDLE = 0;
    private static final int LIVE = 1 ;
    private static final int VOD = 1 << 1 ;

    private IPlayParams mPlayParams;
    private OmcHomePanel mHomePanelView;

    private BaseRect mBaseRect;
    private String mContentURLStr;

    /**
     * Returns the text before the first '#', or "" when there is none: "123#abc" gives "123",
     * "abc" gives "", "#abc" gives "" and "#" splits to an empty array, which also gives "".
     */
    public static String getSmallWindowPlayId(String url) {
        String str = "";
        if (url == null || !url.contains("#")) {
            return str;
        }
        String[] split = url.split("#");
        if (split == null || split.length <= 0 || split[0] == null) {
            return str;
        }
        return split[0];
    }

    public OmcDvbMediaPlayerManager(Context context, OmcHomePanel omcHomePanel) {
        mContext = context;
        mHomePanelView = omcHomePanel;
        mHasPlay = false;
        mState = IDLE;
        mOmcDvbVodMediaPlayerManager = new OmcDvbVodMediaPlayerManager();
    }

    @Override
    public int playType() {
        int type = 0;
        // The VOD bit is set in every mode; the delegate's bits are added only while in VOD mode.
        type |= VOD;
        if (isVod()) type |= mOmcDvbVodMediaPlayerManager.playType();
        return type;
    }

    @Override
    public void setConfigParams(IPlayParams playParams) {
        mPlayParams = playParams;
        // A null value does not reset mState, so destroyContentURLStrAndRect still tears down
        // whichever mode was active last.
        if (mPlayParams == null) {
            Log.d(TAG, "mPlayParams == null ");
            mHasPlay = false;
            // The null is passed on so that the VOD delegate drops its parameters too.
            mOmcDvbVodMediaPlayerManager.setConfigParams(mPlayParams);
            destroyContentURLStrAndRect();
            LogUtil.i(TAG, "mPlayParams = null");
        } else if (mPlayParams.isLive()) {
            setState(LIVE);
            LogUtil.i(TAG, "state = Live");
        } else {
            Log.d(TAG, "setConfigParams isVod() : " + isVod());
            setState(VOD);
            // The delegate is only given parameters in VOD mode, so in live mode it keeps whatever
            // it was last given.
            mOmcDvbVodMediaPlayerManager.setConfigParams(mPlayParams);
            Log.d(TAG, "setConfigParams isVod() : " + isVod());
            LogUtil.i(TAG, "state = vod");
        }
    }

    @Override
    public void createContentURLStrAndRect() {
        if (mPlayParams == null) {
            LogUtil.i(TAG, "IPlayParams = null");
            if (mHomePanelView != null && mHomePanelView.isShowBgOffBg()) {
                mHomePanelView.showNormalBg(true);
            }
            mHasPlay = false;
            return;
        }
        if (mPlayParams.isLive()) {
            List<String> playUrls;
            // The flag is set before the URL and rectangle checks, so a later play() can resend
            // even when no channel id was found.
            mHasPlay = true;
            // Stops whatever live stream is running before the new play broadcast is sent.
            pause();
            if (mPlayParams != null && (playUrls = mPlayParams.getPlayUrls()) != null && playUrls.size() > 0) {
                mContentURLStr = playUrls.get(0);
                String tmpUrl = playUrls.get(0);
                if (!TextUtils.isEmpty(tmpUrl)) {
                    // Only the part before '#' is used as the channel id, so "5#live" sends
                    // channel "5", while a URL with no '#' ends up as "" and takes the plain play
                    // broadcast below.
                    mContentURLStr = getSmallWindowPlayId(tmpUrl);
                } else {
                    mContentURLStr = "";
                }
            } else {
                mContentURLStr = "";
            }
            showPlayer();
            mBaseRect = mPlayParams.getBaseRect();
            // Without a rectangle no play broadcast goes out, although the panel background was
            // already switched by showPlayer.
            if (mBaseRect == null) return;
            // The rectangle is converted into screen coordinates, and each value is truncated to
            // an int before it goes into the bounds string.
            int transW = (int) CoordinateTrans.transX(mBaseRect.getWidth());
            int transH = (int) CoordinateTrans.transY(mBaseRect.getHeight());
            int transLeft = (int) CoordinateTrans.transX(mBaseRect.getLeft());
            int transTop = (int) CoordinateTrans.transY(mBaseRect.getTop());
            LogUtil.i(TAG, "createContentURLStrAndRect left = " + transLeft + " top = " + transTop + " w = " + transW + "h = " + transH);
            LogUtil.i(TAG, "createContentURLStrAndRect mContentURLStr = " + mContentURLStr);
            // An empty id sends a plain play without a channel; any other id sends the
            // channel-specific play.
            if (TextUtils.isEmpty(mContentURLStr)) {
                sendPlayDVBBroadcast(transLeft, transTop, transW, transH);
            } else {
                sendPlayDVBChannelBroadcast(transLeft,transTop,transW,transH,mContentURLStr);
            }
        } else {
            Log.d(TAG, "playParams.isLive() : " + mPlayParams.isLive());
            Log.d(TAG, "createContentURLStrAndRect isVod() : " + isVod());
            mHasPlay = false;
            if (mHomePanelView != null && mHomePanelView.isShowBgOffBg()) {
                mHomePanelView.showNormalBg(true);
            }
            mOmcDvbVodMediaPlayerManager.createContentURLStrAndRect();
        }
    }

    @Override
    public void destroyContentURLStrAndRect() {
        if (isVod()) {
            mHasPlay = false;
            mOmcDvbVodMediaPlayerManager.destroyContentURLStrAndRect();
        } else if (isLive()) {
            mHasPlay = false;
            mBaseRect = null;
            // Clearing the parameters means a later createContentURLStrAndRect takes the null
            // branch until setConfigParams runs again.
            mPlayParams = null;
            pause();
            hidePlayer();
        }
    }

    @Override
    public void play() {
        if (isVod()) {
            LogUtil.i(TAG, "vod play");
            mOmcDvbVodMediaPlayerManager.play();
        } else if (isLive()) {
            if (mHasPlay) {
                // Reuses the rectangle and channel id saved by createContentURLStrAndRect, so both
                // branches send the same broadcast that call sent.
                if (mBaseRect == null) return;
                int transW = (int) CoordinateTrans.transX(mBaseRect.getWidth());
                int transH = (int) CoordinateTrans.transY(mBaseRect.getHeight());
                int transLeft = (int) CoordinateTrans.transX(mBaseRect.getLeft());
                int transTop = (int) CoordinateTrans.transY(mBaseRect.getTop());
                LogUtil.i(TAG, "play left = " + transLeft + " top = " + transTop + " w = " + transW + "h = " + transH);
                if (TextUtils.isEmpty(mContentURLStr)) {
                    sendPlayDVBBroadcast(transLeft, transTop, transW, transH);
                } else {
                    sendPlayDVBChannelBroadcast(transLeft,transTop,transW,transH,mContentURLStr);
                }
            } else {
                LogUtil.i(TAG, "play mHasPlay = false，无法播放");
            }
        }
    }

    @Override
    public void pause() {
        if (isVod()) {
            mOmcDvbVodMediaPlayerManager.pause();
        } else if (isLive()) {
            sendStopDVBBroadcast();
        }
    }

    @Override
    public View getView() {
        // The live mode has no view of its own because it only sends broadcasts, so callers get
        // null there.
        return isVod() ? mOmcDvbVodMediaPlayerManager.getView() : null;
    }

    @Override
    public View initOMCPlayer(Context context) {
        // Always goes to the VOD delegate, whatever the current mode.
        return mOmcDvbVodMediaPlayerManager.initOMCPlayer(context);
    }

    @Override
    public void destroyOMCPlayer() {
        mHomePanelView = null;
        mBaseRect = null;
        mContentURLStr = null;
        if (isVod()) {
            mOmcDvbVodMediaPlayerManager.destroyOMCPlayer();
        }
        // After this reset isLive() returns true, so later live-branch calls run again, but with a
        // null panel they do not change the background.
        mState = IDLE;
    }

    @Override
    public void setExternalPlayStatus(IExternalPlayStatus iExternalPlayStatus) {
        LogUtil.i(TAG, "setExternalPlayStatus isVod() : " + isVod());
        if (isVod()) {
            mOmcDvbVodMediaPlayerManager.setExternalPlayStatus(iExternalPlayStatus);
        } else {
            // The status listener is dropped in live and idle modes.
            LogUtil.i(TAG, "setExternalPlayStatus 没使用");
        }
    }

    @Override
    public void showPlayer() {
        LogUtil.i(TAG, "showPlayer");
        if (isLive()) {
            if (mHomePanelView != null) {
                LogUtil.i(TAG, "showPlayer成功");
                // Hiding the normal background is how the live picture is shown; hidePlayer
                // reverses it.
                mHomePanelView.showNormalBg(false);
            }
        } else if (isVod()) {
            LogUtil.i(TAG, "vod showPlayer");
            mOmcDvbVodMediaPlayerManager.showPlayer();
        }
    }

    @Override
    public void hidePlayer() {
        LogUtil.i(TAG, "hidePlayer");
        if (isLive()) {
            if (mHomePanelView != null) {
                LogUtil.i(TAG, "hidePlayer 成功");
                mHomePanelView.showNormalBg(true);
            }
        } else if (isVod()) {
            LogUtil.i(TAG, "vod hidePlayer");
            mOmcDvbVodMediaPlayerManager.hidePlayer();
        }
    }

    @Override
    public int getVodIndex() {
        // Live and idle modes have no index or position, so 0 is returned.
        return isVod() ? mOmcDvbVodMediaPlayerManager.getVodIndex() : 0;
    }

    @Override
    public int getCurrentPoint() {
        return isVod() ? mOmcDvbVodMediaPlayerManager.getCurrentPoint() : 0;
    }

    @Override
    public boolean hasPlayer() {
        return mHasPlay;
    }

    @Override
    public boolean isShow() {
        // In live mode visibility is taken from the panel's background state; a null panel gives
        // false.
        if (isLive()) {
            if (mHomePanelView != null) {
                return mHomePanelView.isShowBgOffBg();
            }
        } else if (isVod()) {
            return mOmcDvbVodMediaPlayerManager.isShow();
        }
        return false;
    }

    @Override
    public void onResume() {
        if (isVod()) {
            mOmcDvbVodMediaPlayerManager.onResume();
        } else if (isLive()) {
            // The live stream is resent on resume only while the panel reports it as shown, using
            // the stored rectangle and channel id through play().
            if (isShow()) {
                play();
            }
        }
    }

    @Override
    public void onPause() {
        if (isVod()) {
            mOmcDvbVodMediaPlayerManager.onPause();
        } else if (isLive()) {
            pause();
        }
    }

    // True for the idle state as well as for live.
    private boolean isLive() {
        // With LIVE = 1, the mask leaves 0 and 1 unchanged but turns VOD (2) into 0, so only the
        // VOD state fails this test.
        return (mState & LIVE) == mState;
    }

    private boolean isVod() {
        // True only when mState is VOD; IDLE and LIVE both fail.
        return (mState & VOD) == VOD;
    }

    private void sendPlayDVBBroadcast(int x, int y, int width, int height) {
        LogUtil.i(TAG, "sendDVBPlayBroadcast");
        if (mContext == null) {
            LogUtil.i(TAG, "sendDVBPlayBroadcast mContext = null");
            return;
        }
        Intent intent = new Intent();
        intent.setData(Uri.parse("dvb://-1.-1.-1?bounds=" + x + "," + y + "," + width + "," + height));
        intent.setAction("com.coship.dvblive.Play");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.sendBroadcast(intent);
    }

    private void sendSetBoundsBroadcast(int x, int y, int width, int height) {
        LogUtil.i(TAG, "sendSetBoundsBroadcast");
        if (mContext == null) {
            LogUtil.i(TAG, "sendSetBoundsBroadcast mContext = null");
            return;
        }
        Intent intent = new Intent();
        // Here the bounds go into a string extra in the same "x,y,w,h" form instead of into the
        // URI.
        intent.putExtra("bounds", x + "," + y + "," + width + "," + height);
        intent.setAction("com.coship.dvblive.setbounds");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.sendBroadcast(intent);
    }

    private void sendStopDVBBroadcast() {
        LogUtil.i(TAG, "sendStopDVBBroadcast");
        if (mContext == null) {
            LogUtil.i(TAG, "sendStopDVBBroadcast mContext = null");
            return;
        }
        Intent intent = new Intent();
        // The stop request goes out as a control action with a "ctrl" extra set to "stop"; pause
        // and the live teardown both reach the player through this call.
        intent.putExtra("ctrl", "stop");
        intent.setAction("com.coship.dvblive.Control");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.sendBroadcast(intent);
    }

    public void sendPlayDVBChannelBroadcast(int x, int y, int width, int height, String contentURLStr) {
        LogUtil.i(TAG, "sendPlayDVBChannelBroadcast channelId " + contentURLStr);
        if (mContext == null) {
            LogUtil.i(TAG, "sendPlayDVBChannelBroadcast mContext = null");
            return;
        }
        // A null id is sent as an empty extra so that the intent always carries "channelid".
        if (contentURLStr == null) {
            contentURLStr = "";
        }
        Intent intent = new Intent();
        // Uses the same bounds URI as the plain play, and adds the channel id as an extra.
        intent.setData(Uri.parse("dvb://-1.-1.-1?bounds=" + x + "," + y + "," + width + "," + height));
        intent.setAction("com.coship.dvblive.playProgram");
        intent.putExtra("channelid", contentURLStr);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.sendBroadcast(intent);
    }

    /**
     * Only assigns the mode; the parameters and flags tied to the old mode are left as they were.
     */
    private void setState(int state) {
        mState = state;
    }
}
