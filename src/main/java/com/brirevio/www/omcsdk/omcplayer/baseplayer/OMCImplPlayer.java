/*
 * Implements the base player on Android's MediaPlayer, drawing into a SurfaceView that fills its
 * parent. initPlayer runs from the base constructor and creates the engine and the view, and this
 * constructor then attaches five MediaPlayer listeners. Prepared, completion and error events go
 * to the base's mListener, which drives the state. Info and video-size events go straight to the
 * info listener, with info sent as code 701, 702 or 1 and size as 2001.
 */
package com.brirevio.www.omcsdk.omcplayer.baseplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class OMCImplPlayer extends AOMCPlayer {

    private static final String TAG = "OMCMediaPlayer";

    /**
     * Assigned in initPlayer during the base constructor. Because this field has no initializer,
     * it keeps that value once this class's fields are initialized.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Hides the base class's mView, and getView returns this SurfaceView.
     */
    private SurfaceView mView;

    public OMCImplPlayer (Context context) {
        // The listener fields below are initialized only after super returns, so they are attached
        // here rather than in initPlayer.
        super(context);
        mMediaPlayer.setOnInfoListener(mOnInfoListener);
        mMediaPlayer.setOnErrorListener(mOnErrorListener);
        mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
        mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
    }

    private MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            LogUtil.d(TAG, "onPrepared.");
            // Hands off to the base, which sets state 8 and applies any start position.
            mListener.onPrepared();
        }
    };

    private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            LogUtil.d(TAG, "onCompletion.");
            mListener.onCompletion();
        }
    };

    private MediaPlayer.OnInfoListener mOnInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
            // Debug output
            int listenWhat = 1;
            // listenWhat stays 1 for every case except buffering start and buffering end, which
            // become 701 and 702.
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                    LogUtil.d(TAG, "MEDIA_INFO_BAD_INTERLEAVING: " + extra);
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    LogUtil.d(TAG, "MEDIA_INFO_BUFFERING_END: " + extra);
                    listenWhat = 702;
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    LogUtil.d(TAG, "MEDIA_INFO_BUFFERING_START: " + extra);
                    listenWhat = 701;
                    break;
                case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                    LogUtil.d(TAG, "MEDIA_INFO_METADATA_UPDATE: " + extra);
                    break;
                case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                    LogUtil.d(TAG, "MEDIA_INFO_NOT_SEEKABLE: " + extra);
                    break;
                case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                    LogUtil.d(TAG, "MEDIA_INFO_SUBTITLE_TIMED_OUT: " + extra);
                    break;
                case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                    LogUtil.d(TAG, "MEDIA_INFO_UNSUPPORTED_SUBTITLE: " + extra);
                    break;
                case MediaPlayer.MEDIA_INFO_UNKNOWN:
                    LogUtil.d(TAG, "MEDIA_INFO_UNKNOWN: " + extra);
                    break;
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    LogUtil.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START: " + extra);
                    break;
                case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                    LogUtil.d(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING: " + extra);
                    break;
                default:
                    LogUtil.d(TAG, what + ": " + extra);
                    break;
            }

            // Each info event is forwarded, whatever its what, with the raw what and extra in the
            // map.
            if (mInfoListener != null) {
                Map<String, Object> info = new HashMap<>();
                info.put("what", what);
                info.put("extra", extra);
                mInfoListener.onInfo(OMCImplPlayer.this, listenWhat, info);
            }

            // Returning false tells MediaPlayer the event was not handled.
            return false;
        }
    };

    private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

            LogUtil.d(TAG, "Error: " + what + "," + extra);
            mListener.onError(what, extra);
            // Returning true keeps MediaPlayer from also calling the completion listener after an
            // error, so the state stays 0 rather than becoming 128.
            return true;
        }
    };

    private MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {

            if (mInfoListener != null) {
                Map<String, Object> info = new HashMap<>();
                info.put("videoWidth", width);
                info.put("videoHeight", height);
                // Code 2001 carries the new video width and height.
                mInfoListener.onInfo(OMCImplPlayer.this, 2001, info);
            }
        }
    };

    @Override
    public void initPlayer(Context context) {
        LogUtil.d(TAG, "My media player has init.");
        mMediaPlayer = new MediaPlayer();
        mView = new SurfaceView(context);
        // Because the view is neither clickable nor focusable, touches and focus go to the views
        // around it.
        mView.setClickable(false);
        mView.setFocusable(false);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(params);
        mView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                LogUtil.v(TAG, "surface created, set display.");
                // The display can be attached only once the surface exists, so it is set here
                // rather than when the view is created.
                mMediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                LogUtil.v(TAG, "surfaceChanged:");
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                LogUtil.v(TAG, "surfaceDestroyed:");
                try {
                    // Detaches the surface as it goes away, and any exception thrown here is
                    // ignored so that teardown continues.
                    mMediaPlayer.setDisplay(null);
                } catch (Exception ignore) {}
            }
        });
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void reset() {
        // The base calls this before each new URL. It returns MediaPlayer to its idle state, where
        // setDataSource is allowed again.
        mMediaPlayer.reset();
    }

    @Override
    public void setContentURLStr(String url) throws IOException {
        LogUtil.d(TAG, "url:" + url);
        mMediaPlayer.setDataSource(url);
        // Asynchronous: the call returns at once, and the prepared listener reports later.
        mMediaPlayer.prepareAsync();
    }

    @Override
    public int getCurrentPosition() {
        // Returns milliseconds, which the base divides by 1000.
        return mMediaPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mMediaPlayer.getDuration();
    }

    @Override
    public void play() {
        mMediaPlayer.start();
    }

    @Override
    public void pause() {
        mMediaPlayer.pause();
    }

    @Override
    public void stop() {
        mMediaPlayer.stop();
    }

    @Override
    public void seekTo(int time) {
        // Takes milliseconds, since the base has already converted from seconds.
        mMediaPlayer.seekTo(time);
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    @Override
    public void release() {
        // Frees the engine; the base calls this only from omcRelease, after setting state 256.
        mMediaPlayer.release();
    }
}
