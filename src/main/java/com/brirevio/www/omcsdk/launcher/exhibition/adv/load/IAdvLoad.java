/*
 * Both loads report through OnAdvLoadCallback. AdvNetRes treats a null version there as a failed
 * load. loadNetworkRes also takes the server's package info.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adv.load;

import com.brirevio.www.omcsdk.launcher.exhibition.adv.bean.IAdvertisementsBean;

/**
 * 从本地缓存或网络加载广告包
 */
public interface IAdvLoad<T> {

    void loadLocalRes(IAdvVersion<T> version, OnAdvLoadCallback<T> callback);

    void loadNetworkRes(IAdvVersion<T> version, IAdvertisementsBean bean, OnAdvLoadCallback<T> callback);

    interface OnAdvLoadCallback<T> {

        void onCallback(IAdvLoad<T> load, IAdvVersion<T> version);
    }
}
