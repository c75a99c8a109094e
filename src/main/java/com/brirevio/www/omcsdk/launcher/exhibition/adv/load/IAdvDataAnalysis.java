/*
 * Builds an IAdvVersion from a configuration JSON, given the current version. The second overload
 * also takes the version just loaded. The cache helper it works with is supplied through
 * addAdvCacheConfigurationHelper.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adv.load;

import com.brirevio.www.omcsdk.launcher.exhibition.adv.helper.IAdvCacheConfigurationHelper;

/**
 * 广告配置文件的解析
 */
public interface IAdvDataAnalysis<T> {

    void addAdvCacheConfigurationHelper(IAdvCacheConfigurationHelper helper);

    IAdvVersion<T> analysis(IAdvVersion<T> currentVersion, String json);

    IAdvVersion<T> analysis(IAdvVersion<T> loadVersion, IAdvVersion<T> currentVersion, String json);
}
