/*
 * Load types combine as a bit set, for example 3 means file and network.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adv.load;

/**
 * 一次广告加载的事件；加载类型按位：1 文件，2 网络
 */
public interface IAdvEvent {

    void addLoadType(int type);

    int getLoadType();

    boolean isCall();

    boolean isUseVersion();

    void removeLoadType(int type);
}
