/*
 * Asks the server for the current advert package info and reports an IAdvertisementsBean or an
 * error.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adv.load;

import com.brirevio.www.omcsdk.launcher.exhibition.adv.bean.IAdvertisementsBean;
import com.brirevio.www.omcsdk.launcher.launcherapi.LauncherApiCallback;

/**
 * 请求广告包信息
 */
public interface IAdvRequest {

    void request(LauncherApiCallback<IAdvertisementsBean> callback);
}
