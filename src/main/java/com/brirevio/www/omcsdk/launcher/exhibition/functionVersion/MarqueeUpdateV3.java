/*
 * Builds the marquee text. It reads the device and account parameters from ParamsConfig, requests
 * the rolling subtitles, and joins their non-empty contents into one string for the callback. An
 * error is only logged and a null response is dropped, so in those cases the callback is never
 * called.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.functionVersion;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.exhibition.config.ParamsConfig;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IMarqueeUpdate;
import com.brirevio.www.omcsdk.launcher.launcherapi.LauncherApi3;
import com.brirevio.www.omcsdk.launcher.launcherapi.LauncherApiCallback;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.RollingSubtitlesV3;
import com.brirevio.www.omcsdk.launcher.omcLauncherM.OMCLauncherCall;
import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;

import java.util.List;

public class MarqueeUpdateV3 implements IMarqueeUpdate {

    /**
     * 多条字幕之间的间隔
     */
    private static final String SEPARATOR = "        ";

    /**
     * Asynchronous: the callback runs from onResponse, at most once per call.
     */
    @Override
    public void updateMarquee(final OnCallBack<String> callback) {
        String locationCode = ParamsConfig.getInstance().getLocationCode();
        String model = ParamsConfig.getInstance().getModel();
        String type = ParamsConfig.getInstance().getType();
        String mac = ParamsConfig.getInstance().getMac();
        String areaCode = ParamsConfig.getInstance().getAreaCode();
        String serialNum = ParamsConfig.getInstance().getSerialNum();
        String cardOutID = ParamsConfig.getInstance().getCardOutID();
        String softVersion = ParamsConfig.getInstance().getSoftVersion();
        String hardVersion = ParamsConfig.getInstance().getHardVersion();
        String accountID = ParamsConfig.getInstance().getAccountID();
        // The parameters are passed in the order the API expects, which differs from the order
        // they were read in above.
        LauncherApi3.getLauncherRollingSubtitlesV3(cardOutID, locationCode, type, model, mac, areaCode, accountID, serialNum, softVersion, hardVersion, false, ParamsConfig.getInstance().isTest(), new LauncherApiCallback<List<RollingSubtitlesV3>>() {
            @Override
            public void onError(OMCLauncherCall call, OMCError error) {
                // 只记录错误，不回调
                if (error != null) {
                    LogUtil.e("IMarqueeUpdate", "" + error.getErrorMsg());
                }
            }

            @Override
            public void onResponse(List<RollingSubtitlesV3> response) {
                if (response != null) {
                    StringBuilder text = new StringBuilder();
                    for (RollingSubtitlesV3 subtitles : response) {
                        // Null entries and entries with empty content are skipped, so they add no
                        // separator.
                        if (subtitles == null || TextUtils.isEmpty(subtitles.getContent())) {
                            continue;
                        }
                        // The separator goes only between kept entries. For contents "A", "", "B"
                        // the result is "A" followed by the separator and "B", with no separator
                        // at either end.
                        if (text.length() > 0) {
                            text.append(SEPARATOR);
                        }
                        text.append(subtitles.getContent());
                    }
                    // When every entry is skipped or the list is empty, the callback receives an
                    // empty string.
                    callback.callBack(text.toString());
                }
            }
        });
    }

}
