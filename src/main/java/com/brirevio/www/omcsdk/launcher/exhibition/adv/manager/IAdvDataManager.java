/*
 * startAdv begins loading. The loaded data T reaches the added OnAdvDataLoadCallback together with
 * this manager.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adv.manager;

/**
 * 广告数据的加载
 */
public interface IAdvDataManager<T> extends IAdvLifecycleController {

    void addAdvDataLoadCallback(OnAdvDataLoadCallback<T> callback);

    void startAdv();

    interface OnAdvDataLoadCallback<T> {

        void onCallback(IAdvDataManager<T> manager, T data);
    }
}
