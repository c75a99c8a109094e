package com.brirevio.www.omcsdk.launcher.exhibition.views.abs;

import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IWeather;

/**
 * 时间、网络状态、天气、跑马灯及动态文字的变化
 */
public interface IViewDataChanged extends IViewResResourceChange {

    void onTimeChanged(Integer status);

    void onMultiStateChanged(Integer state);

    void onUpdateWeather(IWeather weather);

    void onUpdateMarquee(String text);
}
