/*
 * Base player that keeps a state code, checks it before each public control call, and forwards the
 * calls it allows to abstract methods that a subclass implements on a concrete engine. States are
 * single bits: 1 after construction or reset, 4 while a URL loads, 8 once prepared, 16 after play,
 * 32 after pause, 64 after stop, 128 on completion, 256 on release, and 0 on error. Each check
 * ANDs a mask with the current state. Engine events reach this class through mListener, which sets
 * the state. Every change goes to the state listener, and each rejected call goes to the info
 * listener with code 1001.
 */
package com.brirevio.www.omcsdk.omcplayer.baseplayer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.brirevio.www.omcsdk.omcplayer.playerutils.OMCPlayerProvider;
import com.brirevio.www.omcsdk.omcplayer.playerutils.OMCPlayerSettings;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class AOMCPlayer implements IOMCPlayer {

    private static final String TAG = "AOMCPlayer";

    /**
     * Stays 0 when the constructor gets a null context, so no mask passes.
     */
    private int state = 0;
    private boolean single;
    /**
     * -1 until setAspectRatio is called; this class only stores the value.
     */
    private int mCurrentAspectRatio = -1;

    /**
     * Start position in seconds, from setOmcContentURLStr, which is applied once the engine
     * reports it is prepared.
     */
    private int mTime;
    protected String mUrl;
    protected Context mContext;
    protected View mView;

    protected OnPlayerListener mListener = new OnPlayerListener() {
        @Override
        public void onPrepared() {
            LogUtil.d(TAG, "prepared:" + mTime);
            changeState(8);
            // The state is set to 8 first so that omcSeekTo's mask 184 accepts it. The seek
            // happens only when 0 < mTime < duration; for example, mTime 30 on a 120-second clip
            // seeks to 30000 ms.
            if (mTime > 0 && mTime < getDurationSec()) {
                omcSeekTo(mTime);
            }
        }

        @Override
        public void onCompletion() {
            LogUtil.d(TAG, "onCompletion.");
            Map<String, Object> info = new HashMap<>();
            info.put("duration", getDuration());
            changeState(128, info);
        }

        @Override
        public void onError(int what, int extra) {
            LogUtil.d(TAG, "onError:" + what + ";extra:" + extra);
            Map<String, Object> info = new HashMap<>();
            info.put("what", what);
            info.put("extra", extra);
            // State 0 matches no mask, so each control call that checks the state is rejected
            // until a new URL is set.
            changeState(0, info);
        }
    };

    protected IOMCPlayer.OnPlayerStateListener mStateListener;
    protected IOMCPlayer.OnPlayerInfoListener mInfoListener;

    public AOMCPlayer(Context context) {
        if (context == null) {
            // No listener can be set yet at this point, so this only logs.
            illegalState("init");
        } else {
            changeState(1);
            mContext = context;
            // The default comes from the shared settings; single() can change it later.
            single = OMCPlayerSettings.getInstance().isSingle();
            // Called from this constructor, so a subclass's initPlayer runs before that subclass's
            // own field initializers.
            initPlayer(context);
        }
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void single(boolean single) {
        this.single = single;
    }

    @Override
    public boolean isSingle() {
        return single;
    }

    @Override
    public int getAspectRatio() {
        return mCurrentAspectRatio;
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        mCurrentAspectRatio = aspectRatio;
    }

    /**
     * 设置视频地址
     */
    @Override
    public void setOmcContentURLStr(String url, int time) {
        // Mask 250 covers 2, 8, 16, 32, 64 and 128. With allowed set to true the test passes in
        // any state, so each call resets the engine and returns the state to 1.
        if (validState(250, true)) {
            LogUtil.d(TAG, "reset before set url:" + state);
            changeState(1);
            reset();
        }
        // A null or empty URL is rejected here after the reset, which leaves the state at 1.
        if (validState(1) && !TextUtils.isEmpty(url)) {
            mUrl = url;
            mTime = time;
            try {
                // The state becomes 4 before the engine receives the URL. An IOException is only
                // logged and leaves the state at 4.
                changeState(4);
                setContentURLStr(mUrl);
            } catch (IOException e) {
                LogUtil.e(TAG, "IOException: " + e.getMessage());
            }
        } else {
            illegalState("setUrl");
        }
    }

    @Override
    public String getContentURLStr() {
        return mUrl;
    }

    @Override
    public int getCurrentTimeSec() {
        // Mask 251 is 250 plus state 1, so the position can be read before any URL is set, but
        // during loading (state 4) it returns -1. Dividing by 1000 truncates, so 5999 ms gives 5.
        if (validState(251)) {
            return getCurrentPosition() / 1000;
        }
        illegalState("getPosition");
        return -1;
    }

    @Override
    public int getDurationSec() {
        // Mask 248 is 8, 16, 32, 64 and 128, so a duration is returned only after preparation.
        if (validState(248)) {
            return getDuration() / 1000;
        }
        illegalState("getDuration");
        return -1;
    }

    @Override
    public void omcPlay() {
        // Mask 184 is 8, 16, 32 and 128, so play is allowed after prepare, while playing, when
        // paused or on completion, but not after stop.
        if (validState(184)) {
            changeState(16);
            play();
        } else {
            illegalState("play");
        }
    }

    @Override
    public void omcPause() {
        // Mask 176 is 16, 32 and 128, so pausing straight after prepare is rejected, since 8 & 176
        // = 0.
        if (validState(176)) {
            changeState(32);
            pause();
        } else {
            illegalState("pause");
        }
    }

    @Override
    public void omcStop() {
        if (validState(248)) {
            changeState(64);
            stop();
        } else {
            illegalState("stop");
        }
    }

    @Override
    public void omcSeekTo(int time) {
        if (validState(184)) {
            // Seconds become milliseconds for the engine, so 12 becomes 12000.
            seekTo(time * 1000);
        } else {
            illegalState("seek");
        }
    }

    @Override
    public boolean isOmcPlaying() {
        if (validState(251)) {
            return isPlaying();
        }
        illegalState("isPlaying");
        return false;
    }

    @Override
    public void omcRelease() {
        // The provider is told first. A non-single player always releases, while a single one
        // releases only when lastOne() holds.
        OMCPlayerProvider.releasePlayer();
        if (!single || OMCPlayerProvider.lastOne()) {
            changeState(256);
            release();
            // The listeners are cleared only after release, so the change to 256 is still
            // reported.
            setOnPlayerStateListener(null);
            setOnPlayerInfoListener(null);
        }
    }

    private void changeState(int newState) {
        changeState(newState, new HashMap<String, Object>());
    }

    private void changeState(int state, Map<String, Object> info) {
        this.state = state;
        if (mStateListener != null) {
            mStateListener.onStateChange(this, state, info);
        }
    }

    private boolean validState(int mask) {
        // True when the state's bit is in the mask: state 32 & 184 = 32 passes, while state 64 &
        // 184 = 0 fails.
        return (mask & state) > 0;
    }

    private boolean validState(int mask, boolean allowed) {
        return (mask & state) > 0 || allowed ;
    }

    private void illegalState(String method) {
        LogUtil.i(TAG, method + "时，播放器状态异常:" + state);
        if (mInfoListener != null) {
            Map<String, Object> info = new HashMap<>();
            info.put("state", state);
            info.put("method", method);
            // Code 1001 marks a control call rejected by the state check, and the map carries the
            // current state and the method name.
            mInfoListener.onInfo(this, 1001, info);
        }
    }

    @Override
    public void setOnPlayerStateListener(IOMCPlayer.OnPlayerStateListener listener) {
        mStateListener = listener;
    }

    @Override
    public void setOnPlayerInfoListener(IOMCPlayer.OnPlayerInfoListener listener) {
        mInfoListener = listener;
    }

    public interface OnPlayerListener {
        void onPrepared();
        void onCompletion();
        void onError(int what, int extra);
    }

    public abstract void initPlayer(Context context);
    @Override
    public abstract View getView();
    public abstract void reset();
    public abstract void setContentURLStr(String url) throws IOException;
    public abstract int getCurrentPosition();
    public abstract int getDuration();
    public abstract void play();
    public abstract void pause();
    public abstract void stop();
    public abstract void seekTo(int time);
    public abstract boolean isPlaying();
    public abstract void release();

}
