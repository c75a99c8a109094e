/*
 * Issues the V3 launcher update package request for one config id and version. Those are combined
 * with device and account fields read from the ParamsConfig singleton at the moment requestLoad is
 * called, not at construction. The response or error is relayed to the callback passed to
 * requestLoad, and the returned LauncherApiCall is whatever LauncherApi3 returns.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean;

import com.brirevio.www.omcsdk.launcher.exhibition.config.ParamsConfig;
import com.brirevio.www.omcsdk.launcher.launcherapi.LauncherApi3;
import com.brirevio.www.omcsdk.launcher.launcherapi.LauncherApiCall;
import com.brirevio.www.omcsdk.launcher.launcherapi.LauncherApiCallback;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.UpdatePackageV3;
import com.brirevio.www.omcsdk.launcher.omcLauncherM.OMCLauncherCall;
import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;

/**
 * <p>Description  : RequestFunctionV3.</p >
 */
public class RequestFunctionV3 implements RequestFunction<UpdatePackageV3> {

    private String configId;
    private int configVersion;
    private String mUiStyle;

    /**
     * <p>构造函数RequestFunctionV3.</p>
     *
     * @param configId     configId
     * @param configVersion configVersion
     * @param uiStyle      uiStyle
     */
    public RequestFunctionV3(String configId, int configVersion, String uiStyle) {
        this.configId = configId;
        this.configVersion = configVersion;
        // A null style is replaced with an empty string, so the request always sends a non-null
        // value.
        if (uiStyle != null) {
            mUiStyle = uiStyle;
        } else {
            mUiStyle = "";
        }
    }

    @Override
    public LauncherApiCall requestLoad(final LauncherApiCallback<UpdatePackageV3> call) {

        // Without a callback there is nobody to report to, so no request is made and null is
        // returned; callers must handle a null LauncherApiCall.
        if (call == null) {
            LogUtil.e("RequestFunctionV3", "call == null, 无法请求");
            return null;
        }
        // The version is sent as its decimal string, so 12 becomes "12".
        return LauncherApi3.getLauncherUpdatePackageV3(ParamsConfig.getInstance().getCardOutID(),
                configId, String.valueOf(configVersion), ParamsConfig.getInstance().getLocationCode(),
                ParamsConfig.getInstance().getType(),
                ParamsConfig.getInstance().getModel(),
                ParamsConfig.getInstance().getStandardVersion(),
                ParamsConfig.getInstance().getMac(),
                ParamsConfig.getInstance().getAreaCode(),
                ParamsConfig.getInstance().getAccountID(),
                ParamsConfig.getInstance().getSerialNum(),
                ParamsConfig.getInstance().getSoftVersion(),
                ParamsConfig.getInstance().getHardVersion(),
                mUiStyle, ParamsConfig.getInstance().isTest(),
                false,
                new LauncherApiCallback<UpdatePackageV3>() {

                    // The wrapper passes launcherCall and error through unchanged, and the
                    // response below likewise.
                    @Override
                    public void onError(OMCLauncherCall launcherCall, OMCError error) {
                        call.onError(launcherCall, error);
                    }

                    @Override
                    public void onResponse(UpdatePackageV3 updatePackage) {
                        call.onResponse(updatePackage);
                    }
                });
    }

}
