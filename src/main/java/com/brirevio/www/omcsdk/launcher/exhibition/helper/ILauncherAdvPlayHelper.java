/*
 * Plays the launcher's video advertisement inside a given FrameLayout. The caller sets the content
 * path, then drives play, pause, stop and release, and learns of start, end and errors through
 * OnAdvPlayListener.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.helper;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 开机视频广告的播放
 */
public interface ILauncherAdvPlayHelper {

    /**
     * The boolean reports whether the player could be set up in the container.
     */
    boolean initPlayer(Context context, FrameLayout container);

    void externalSetContentURLStr(String path);

    void externalPlay();

    void externalPause();

    void externalStop();

    void externalReleasePlayer();

    String getPlayingUrl();

    boolean isPlaying();

    void setOnAdvPlayListener(OnAdvPlayListener listener);

    interface OnAdvPlayListener {

        void onPlay();

        void onPlayEnd();

        /**
         * Receives an error code from the player.
         */
        void onPlayError(int what);
    }
}
