package com.brirevio.www.omcsdk.omcutils.omcobserver;

/**
 * 互动设备数据变化的观察者
 */
public abstract class OMCObserver {
    /**
     * 设备列表或当前设备变化时调用
     */
    public void onChanged() {
        // Do nothing
    }
}
