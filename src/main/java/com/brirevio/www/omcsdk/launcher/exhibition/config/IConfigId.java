package com.brirevio.www.omcsdk.launcher.exhibition.config;

/**
 * 配置id
 */
public interface IConfigId {

    /**
     * 首页配置id
     */
    int getHomeConfigId();
}
