/*
 * Performs the same weather conversion as the other IWeatherUpdate but calls the third launcher
 * API. Parameters are gathered from ParamsConfig before the request; the live region code is sent
 * as the auth code, and the account ID and test flag are added. Errors are only logged and a null
 * response is ignored, so the callback runs only when a response arrives.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.functionVersion;

import com.brirevio.www.omcsdk.launcher.exhibition.config.ParamsConfig;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IWeather;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IWeatherUpdate;
import com.brirevio.www.omcsdk.launcher.launcherapi.LauncherApi3;
import com.brirevio.www.omcsdk.launcher.launcherapi.LauncherApiCallback;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.LauncherWeatherV3;
import com.brirevio.www.omcsdk.launcher.omcLauncherM.OMCLauncherCall;
import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;

public class WeatherUpdateV3 implements IWeatherUpdate {

    @Override
    public void updateWeather(final OnCallBack<IWeather> callback) {
        // The live region code, not the location code, fills the auth code slot in this request.
        String authCode = ParamsConfig.getInstance().getLiveRegionCode();
        String model = ParamsConfig.getInstance().getModel();
        String type = ParamsConfig.getInstance().getType();
        String mac = ParamsConfig.getInstance().getMac();
        String areaCode = ParamsConfig.getInstance().getAreaCode();
        String serialNum = ParamsConfig.getInstance().getSerialNum();
        String cardOutID = ParamsConfig.getInstance().getCardOutID();
        String softVersion = ParamsConfig.getInstance().getSoftVersion();
        String hardVersion = ParamsConfig.getInstance().getHardVersion();
        String accountID = ParamsConfig.getInstance().getAccountID();
        // The argument order differs from the order of the local variables: card ID comes first,
        // then auth code, type and model. Keep it matched to getLauncherWeatherV3's parameters
        // when editing.
        LauncherApi3.getLauncherWeatherV3(cardOutID, authCode, type, model, mac, areaCode, accountID, serialNum, softVersion, hardVersion, ParamsConfig.getInstance().isTest(), new LauncherApiCallback<LauncherWeatherV3>() {
            @Override
            public void onError(OMCLauncherCall call, OMCError error) {
                if (error != null) {
                    LogUtil.e("IWeatherUpdate", "" + error.getErrorMsg());
                }
            }

            @Override
            public void onResponse(LauncherWeatherV3 response) {
                if (response != null) {
                    IWeather weather = new Weather.Builder()
                            .setWeather(response.getWeather())
                            .setWeatherUrl(response.getWeatherUrl())
                            .setIpAuthority(response.getIpAuthority())
                            .setLocationCode(response.getLocationcode())
                            .setLocationName(response.getLocationname())
                            .setTemperature(response.getTemperature())
                            .setWind(response.getWind())
                            .builder();
                    // Called only for a non-null response; an error never reaches the callback.
                    callback.callBack(weather);
                }
            }
        });
    }

}
