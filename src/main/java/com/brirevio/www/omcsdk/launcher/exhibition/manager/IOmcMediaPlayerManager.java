/*
 * Manages the small-window player on the home page. It creates and destroys the player and its url
 * and rectangle, shows and hides it, plays and pauses, follows the page's pause and resume, and
 * reports playback position and vod index.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.manager;

import android.content.Context;
import android.view.View;

import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IExternalPlayStatus;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IPlayParams;

/**
 * 首页小窗播放器的管理
 */
public interface IOmcMediaPlayerManager {

    void createContentURLStrAndRect();

    void destroyContentURLStrAndRect();

    void destroyOMCPlayer();

    View getView();

    /**
     * Creates the player and returns its view; getView returns that view later.
     */
    View initOMCPlayer(Context context);

    boolean hasPlayer();

    void showPlayer();

    void hidePlayer();

    boolean isShow();

    void onPause();

    void onResume();

    void play();

    void pause();

    /**
     * 播放类型，按位
     */
    int playType();

    /**
     * Supplies the rectangle, urls and live flag used for playback.
     */
    void setConfigParams(IPlayParams params);

    /**
     * Restores the state reported when returning from full-screen playback.
     */
    void setExternalPlayStatus(IExternalPlayStatus status);

    int getCurrentPoint();

    int getVodIndex();
}
