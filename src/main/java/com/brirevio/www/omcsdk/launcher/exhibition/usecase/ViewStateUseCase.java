/*
 * Implements IViewStateUseCase by asking RequestFactory's weather and rolling-subtitle sources for
 * updates. Each non-null result is posted into the caller's MediatorLiveData.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.usecase;

import androidx.lifecycle.MediatorLiveData;

import com.brirevio.www.omcsdk.launcher.exhibition.factory.RequestFactory;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IMarqueeUpdate;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IWeather;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IWeatherUpdate;

public class ViewStateUseCase implements IViewStateUseCase {
    @Override
    public void getWeather(MediatorLiveData<IWeather> liveData) {
        RequestFactory.getWeather().updateWeather(new IWeatherUpdate.OnCallBack<IWeather>() {
            @Override
            public void callBack(IWeather iWeather) {
                // A null weather result is dropped, so the LiveData keeps its previous value
                // rather than being cleared.
                if (iWeather != null) {
                    liveData.postValue(iWeather);
                }
            }
        });
    }

    @Override
    public void getMarqueeUpdate(final MediatorLiveData<String> data) {
        RequestFactory.getLauncherRollingSubtitles().updateMarquee(new IMarqueeUpdate.OnCallBack<String>() {
            @Override
            public void callBack(String marquee) {
                // Same rule as for weather: a null subtitle is ignored, while an empty string is
                // still posted.
                if (marquee != null) {
                    data.postValue(marquee);
                }
            }
        });
    }
}
