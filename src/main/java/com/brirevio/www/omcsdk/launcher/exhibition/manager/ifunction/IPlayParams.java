/*
 * Parameters for small-window playback: its rectangle, the urls to play and whether the source is
 * live.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction;

import com.brirevio.www.omcsdk.launcher.analysis.bean.other.BaseRect;

import java.util.List;

/**
 * 小窗播放的参数
 */
public interface IPlayParams {

    BaseRect getBaseRect();

    List<String> getPlayUrls();

    boolean isLive();
}
