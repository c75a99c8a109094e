/*
 * Playback state after returning from full-screen play: position, EPG name, index and live
 * channel.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction;

import com.brirevio.www.omcsdk.omcapi.bean.LiveChannel;

/**
 * 外部(全屏)播放返回时的播放状态
 */
public interface IExternalPlayStatus {

    int getCurrentPoint();

    String getEpgName();

    int getIndex();

    LiveChannel getLiveChannel();
}
