/*
 * Has no fields, so one instance carries nothing beyond the failure itself.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adv.callbacks;

/**
 * 没有可显示的广告；接收方只关心失败本身
 */
public class AdvFailure implements IAdvFailure {

    public AdvFailure() {
    }
}
