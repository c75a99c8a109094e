/*
 * Fetches the current weather from the launcher API and converts it into an IWeather. All request
 * parameters are read from the ParamsConfig singleton at call time, so they must be set
 * beforehand. A non-null response is copied field by field into a Weather through its Builder and
 * handed to the callback. Errors are only logged and a null response is dropped, so the callback
 * fires only when data arrives.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.functionVersion;

import com.brirevio.www.omcsdk.launcher.exhibition.config.ParamsConfig;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IWeather;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IWeatherUpdate;
import com.brirevio.www.omcsdk.launcher.launcherapi.LauncherApi;
import com.brirevio.www.omcsdk.launcher.launcherapi.LauncherApiCallback;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean.LauncherWeather;
import com.brirevio.www.omcsdk.launcher.omcLauncherM.OMCLauncherCall;
import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;

public class WeatherUpdate implements IWeatherUpdate {
    @Override
    public void updateWeather(final OnCallBack<IWeather> callback) {
        // Passes the location code first, then the device identifiers and versions from
        // ParamsConfig, in the order getLauncherWeather declares its parameters.
        LauncherApi.getLauncherWeather(ParamsConfig.getInstance().getLocationCode(),
                ParamsConfig.getInstance().getModel(), ParamsConfig.getInstance().getType(),
                ParamsConfig.getInstance().getMac(), ParamsConfig.getInstance().getAreaCode(),
                ParamsConfig.getInstance().getSerialNum(), ParamsConfig.getInstance().getCardOutID(),
                ParamsConfig.getInstance().getSoftVersion(), ParamsConfig.getInstance().getHardVersion(),
                new LauncherApiCallback<LauncherWeather>() {
                    @Override
                    public void onError(OMCLauncherCall call, OMCError error) {
                        // On failure the callback is not invoked, so callers get no signal and
                        // must not wait for one.
                        if (error != null) {
                            LogUtil.e("IWeatherUpdate", "" + error.getErrorMsg());
                        }
                    }

                    @Override
                    public void onResponse(LauncherWeather response) {
                        if (response != null) {
                            // Null response fields become "" inside Weather, so the callback
                            // always sees non-null strings.
                            IWeather weather = new Weather.Builder()
                                    .setWeather(response.getWeather())
                                    .setWeatherUrl(response.getWeatherUrl())
                                    .setIpAuthority(response.getIpAuthority())
                                    .setLocationCode(response.getLocationcode())
                                    .setLocationName(response.getLocationname())
                                    .setTemperature(response.getTemperature())
                                    .setWind(response.getWind())
                                    .builder();
                            callback.callBack(weather);
                        }
                    }
                });
    }
}
