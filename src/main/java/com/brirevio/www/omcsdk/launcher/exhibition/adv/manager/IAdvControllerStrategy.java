/*
 * Shows the adverts of an IAdvShowData and follows the page through dispatchState. Results go to
 * the IAdvCallback set with setAdvCallback. addConfiguration and showAdv return the strategy, so
 * they can be chained. getHandler exposes its Handler.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adv.manager;

import android.os.Handler;

import com.brirevio.www.omcsdk.launcher.exhibition.adv.bean.IAdvShowData;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.bean.IAdvViewConfiguration;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.callbacks.IAdvCallback;

/**
 * 广告显示的策略
 */
public interface IAdvControllerStrategy extends IAdvLifecycleController {

    IAdvControllerStrategy addConfiguration(IAdvViewConfiguration configuration);

    Handler getHandler();

    void setAdvCallback(IAdvCallback callback);

    IAdvControllerStrategy showAdv(IAdvShowData showData);
}
