/*
 * Connects the player manager with the page. It holds the attached IOmcMediaPlayerManager,
 * collects exported view models, tracks whether the player and SDK have been initialized, and
 * takes live channel info as JSON.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.viewmodel;

import com.brirevio.www.omcsdk.launcher.exhibition.manager.IOmcMediaPlayerManager;

/**
 * 播放器与页面之间的桥
 */
public interface IPlayerViewModel {

    void add(ExportedViewModel model);

    void attach(IOmcMediaPlayerManager manager);

    void detach();

    IOmcMediaPlayerManager getOmcMediaPlayerManager();

    boolean isHasInitPlay();

    void onLiveChannelInfo(String json);

    void setHasInitSDK(boolean hasInitSDK);
}
