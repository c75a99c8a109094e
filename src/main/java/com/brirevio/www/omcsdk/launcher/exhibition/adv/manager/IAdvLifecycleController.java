package com.brirevio.www.omcsdk.launcher.exhibition.adv.manager;

/**
 * 跟随页面的状态：0 无，1 创建，2 恢复，3 暂停，4 销毁
 */
public interface IAdvLifecycleController {

    void dispatchState(int state);
}
