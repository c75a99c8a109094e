/*
 * Contract for loading weather and rolling announcement text, where each method fills the given
 * MediatorLiveData instead of returning a value.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.usecase;

import androidx.lifecycle.MediatorLiveData;

import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IWeather;

public interface IViewStateUseCase {
    /**
     * 获取天气预报
     *
     * @param data MediatorLiveData
     */
    void getWeather(MediatorLiveData<IWeather> data);

    /**
     * 获取公告数据
     *
     * @param data 公告信息
     */
    void getMarqueeUpdate(MediatorLiveData<String> data);
}
