/*
 * Display options for adverts, together with the Context used to show them.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adv.bean;

import android.content.Context;

/**
 * 广告的显示方式
 */
public interface IAdvViewConfiguration {

    Context getContext();

    /**
     * 单图时随机选一张
     */
    boolean isSupportRandomMode();

    /**
     * 只显示一张
     */
    boolean isSupportSingle();
}
