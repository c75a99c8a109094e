package com.brirevio.www.omcsdk.launcher.exhibition.adv.bean;

/**
 * 广告的加载方式
 */
public interface IAdvLoadConfiguration {

    /**
     * 跳过广告
     */
    boolean isSkipAdv();

    /**
     * 先从网络加载新广告
     */
    boolean isUseNewAdv();
}
