/*
 * Parameters for jumping to full-screen play: position, index and urls.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction;

import java.util.List;

/**
 * 跳转全屏播放的参数
 */
public interface ITVJumParams {

    int getCurrentPoint();

    int getIndex();

    List<String> getPlayUrls();
}
