/*
 * Adds four data callbacks to resource-change notices: a time status code, a state code, a weather
 * object and marquee text.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.views.abs;

import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IWeather;

/**
 * 时间、多状态、天气、跑马灯等数据变化的通知
 */
public interface IViewDataChanged extends IViewResResourceChange {

    void onTimeChanged(Integer status);

    void onMultiStateChanged(Integer state);

    void onUpdateWeather(IWeather weather);

    void onUpdateMarquee(String txt);
}
