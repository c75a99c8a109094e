/*
 * onSuccess receives an IAdvSuccess when adverts can be shown; otherwise onFailure is called.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adv.callbacks;

/**
 * 广告加载的结果
 */
public interface IAdvCallback {

    void onSuccess(IAdvSuccess success);

    void onFailure(IAdvFailure failure);
}
