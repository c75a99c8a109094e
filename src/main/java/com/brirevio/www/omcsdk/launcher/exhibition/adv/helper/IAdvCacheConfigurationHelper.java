/*
 * Manages the cache for boot-advert packages. It picks one of two cache directories by a boolean,
 * gives a config file path for each save path, and saves the version JSON.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adv.helper;

import android.content.Context;

/**
 * 启动广告缓存管理器
 */
public interface IAdvCacheConfigurationHelper {

    String getPathFlag();

    void init();

    /**
     * Returns the helper itself, so calls can be chained.
     */
    IAdvCacheConfigurationHelper addContext(Context context);

    Context getContext();

    String getVersion();

    /**
     * 两个缓存目录之一
     */
    String getVersionCacheFilePath(boolean isFirstFilePath);

    String getVersionCacheConfigFilePath(String savePath);

    boolean saveVersion(String json);
}
