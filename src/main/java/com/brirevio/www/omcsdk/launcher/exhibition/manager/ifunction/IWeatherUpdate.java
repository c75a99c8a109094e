/*
 * Fetches weather asynchronously and passes an IWeather to OnCallBack.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction;

/**
 * 天气的更新
 */
public interface IWeatherUpdate {

    void updateWeather(OnCallBack<IWeather> callBack);

    interface OnCallBack<T> {

        void callBack(T t);
    }
}
