/*
 * Fetches the advertisement configuration for a fixed version code from the launcher API and
 * converts the result into an IAdvertisementsBean for the caller. Errors are logged when present
 * and passed on unchanged. Successful responses have their end date prepared before conversion.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adv.load;

import com.brirevio.www.omcsdk.launcher.exhibition.adv.AdvLog;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.bean.IAdvertisementsBean;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.factory.AdvBeanFactory;
import com.brirevio.www.omcsdk.launcher.exhibition.factory.RequestFactory;
import com.brirevio.www.omcsdk.launcher.launcherapi.LauncherApiCallback;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.AdvertisementsV3;
import com.brirevio.www.omcsdk.launcher.omcLauncherM.OMCLauncherCall;
import com.brirevio.www.omcsdk.omcutils.OMCError;

public class AdvRequest implements IAdvRequest {

    /**
     * Sent with every request from this instance; it is fixed at construction.
     */
    private final String versionCode;

    public AdvRequest(String versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public void request(final LauncherApiCallback<IAdvertisementsBean> callback) {

        RequestFactory.getAdvertisementsV3(versionCode, new LauncherApiCallback<AdvertisementsV3>() {
            @Override
            public void onError(OMCLauncherCall call, OMCError e) {
                if (e != null) {
                    AdvLog.e("AdvRequest", "" + e.toString());
                }
                callback.onError(call, e);
            }

            @Override
            public void onResponse(AdvertisementsV3 advertisementsV3) {
                if (advertisementsV3 != null) {
                    // setEndDateObj runs only for a non-null response, and always before the
                    // factory converts it.
                    advertisementsV3.setEndDateObj();
                }
                // A null response is still passed to the factory, so the bean the caller receives
                // comes from whatever the factory makes of null.
                callback.onResponse(AdvBeanFactory.getAdvertisementsBean(advertisementsV3));
            }
        });
    }
}
