package com.brirevio.www.omcsdk.launcher.exhibition.adv.callbacks;

/**
 * 没有可显示的广告
 */
public interface IAdvFailure {
}
