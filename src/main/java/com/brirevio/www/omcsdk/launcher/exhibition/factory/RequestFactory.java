/*
 * Builds the launcher's V3 server requests and a few V3 helper objects. Each request method reads
 * device, account and version fields from the ParamsConfig singleton at the moment it is called,
 * passes them to the matching LauncherApi3 method and returns the LauncherApiCall that method
 * gives back. Some methods hand the caller's callback straight to LauncherApi3; others wrap it to
 * drop null results, to store region codes into ParamsConfig, or to turn a topic package into a
 * LauncherScreen and deliver the outcome on the main thread. Because getLocationCode writes the
 * location code the other requests read, requests issued before it answers carry whatever location
 * code ParamsConfig held then.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.factory;

import android.os.Handler;
import android.os.Looper;

import com.brirevio.www.omcsdk.launcher.analysis.bean.LauncherScreen;
import com.brirevio.www.omcsdk.launcher.exhibition.config.ParamsConfig;
import com.brirevio.www.omcsdk.launcher.exhibition.functionVersion.MarqueeUpdateV3;
import com.brirevio.www.omcsdk.launcher.exhibition.functionVersion.WeatherUpdateV3;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.DefaultTopicCheck;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.ITopicCheck;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IMarqueeUpdate;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IWeatherUpdate;
import com.brirevio.www.omcsdk.launcher.launcherapi.LauncherApi3;
import com.brirevio.www.omcsdk.launcher.launcherapi.LauncherApiCall;
import com.brirevio.www.omcsdk.launcher.launcherapi.LauncherApiCallback;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.AdvertisementsV3;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.ColumnV3;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.ConfigV3;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.LauncherUpdateInfoV3;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.LocationCodeV3;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.OpenMusicV3;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.TopicUpdatePackageV3;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.UiStyleV3;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.UserInfoV3;
import com.brirevio.www.omcsdk.launcher.omcLauncherM.OMCLauncherCall;
import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;

import java.util.List;

/**
 * 获取请求
 */
public final class RequestFactory {

    /**
     * 获取栏目数据
     *
     * @param columnId         columnId
     * @param launcherCallback 获取栏目数据
     * @return 请求调度器
     */
    public static LauncherApiCall getColumn(String columnId, final LauncherApiCallback<List<ColumnV3>> launcherCallback) {

        // Parameters are fetched fresh on every call rather than cached, so a value changed in
        // ParamsConfig, such as a new location code, applies to the next request but not to one
        // already issued.
        String cardOutID = ParamsConfig.getInstance().getCardOutID();
        String locationCode = ParamsConfig.getInstance().getLocationCode();
        String model = ParamsConfig.getInstance().getModel();
        String type = ParamsConfig.getInstance().getType();
        String mac = ParamsConfig.getInstance().getMac();
        String areaCode = ParamsConfig.getInstance().getAreaCode();
        String accountID = ParamsConfig.getInstance().getAccountID();
        String serialNum = ParamsConfig.getInstance().getSerialNum();
        String softVersion = ParamsConfig.getInstance().getSoftVersion();
        String hardVersion = ParamsConfig.getInstance().getHardVersion();
        boolean isTest = ParamsConfig.getInstance().isTest();
        // Argument order matters: here type comes before model, while getRegionConfigV3 and
        // getUiStyles pass model first, so compare with the LauncherApi3 signature when editing.
        // The literal false sits just before isTest, and the caller's callback is passed through
        // unwrapped, so null data and errors reach it exactly as LauncherApi3 delivers them.
        return LauncherApi3.getColumnV3(cardOutID, locationCode, columnId, type, model, mac, areaCode, accountID, serialNum, softVersion, hardVersion, false, isTest, launcherCallback);

    }

    /**
     * 获取launcher更新信息
     *
     * @param launcherCallback 请求回调
     * @return 请求调度器
     */
    public static LauncherApiCall getLauncherUpdateInfo(String actionId, final LauncherApiCallback<LauncherUpdateInfoV3> launcherCallback) {
        // Reads the same eleven ParamsConfig values as getColumn; actionId takes the slot that
        // columnId fills there.
        String cardOutID = ParamsConfig.getInstance().getCardOutID();
        String locationCode = ParamsConfig.getInstance().getLocationCode();
        String model = ParamsConfig.getInstance().getModel();
        String type = ParamsConfig.getInstance().getType();
        String mac = ParamsConfig.getInstance().getMac();
        String areaCode = ParamsConfig.getInstance().getAreaCode();
        String accountID = ParamsConfig.getInstance().getAccountID();
        String serialNum = ParamsConfig.getInstance().getSerialNum();
        String softVersion = ParamsConfig.getInstance().getSoftVersion();
        String hardVersion = ParamsConfig.getInstance().getHardVersion();
        boolean isTest = ParamsConfig.getInstance().isTest();

        // No wrapper here either, so delivery thread and null handling are whatever LauncherApi3
        // provides.
        return LauncherApi3.getLauncherUpdateInfoV3(cardOutID, locationCode, actionId, type, model, mac, areaCode, accountID, serialNum, softVersion, hardVersion, false, isTest, launcherCallback);
    }

    /**
     * 定时更新跑马灯的内容
     *
     * @return IMarqueeUpdate
     */
    public static IMarqueeUpdate getLauncherRollingSubtitles() {

        // Only constructs the updater; no request is made and each call yields a separate
        // instance.
        return new MarqueeUpdateV3();
    }

    /**
     * 获取区域码
     *
     * @param launcherCallback 请求回调
     * @return 请求调度器
     */
    public static LauncherApiCall getLocationCode(final LauncherApiCallback<LocationCodeV3> launcherCallback) {
        // Sends a reduced set with no location code, area code or version fields, since the
        // location code is what this call returns.
        String model = ParamsConfig.getInstance().getModel();
        String type = ParamsConfig.getInstance().getType();
        String mac = ParamsConfig.getInstance().getMac();
        String accountID = ParamsConfig.getInstance().getAccountID();
        String serialNum = ParamsConfig.getInstance().getSerialNum();
        String cardOutID = ParamsConfig.getInstance().getCardOutID();
        boolean isTest = ParamsConfig.getInstance().isTest();
        // The caller's callback is wrapped so that ParamsConfig is updated before the caller hears
        // anything.
        return LauncherApi3.getLocationCodeV3(cardOutID, type, model, mac, accountID, serialNum, isTest, new LauncherApiCallback<LocationCodeV3>() {
            @Override
            public void onError(OMCLauncherCall call, OMCError e) {
                // Any failure resets the shared location code to the fixed "111" and clears the
                // live region code, even when e is null. Example: if this request fails and
                // getColumn runs next, getColumn sends "111" as its locationCode.
                ParamsConfig.getInstance().setLocationCode("111");
                ParamsConfig.getInstance().setLiveRegionCode("");
                // With a null error the reset above still happens but launcherCallback is not
                // called, so the caller receives no notification.
                if (e != null) {
                    LogUtil.e("getLocationCode", "" + e.getErrorMsg());
                    if (launcherCallback != null) {
                        launcherCallback.onError(call, e);
                    }
                }
            }

            @Override
            public void onResponse(LocationCodeV3 apiData) {
                if (apiData != null) {
                    // Both codes are stored before forwarding, so code running inside the caller's
                    // onResponse already reads the new values from ParamsConfig.
                    ParamsConfig.getInstance().setLocationCode(apiData.getRegionCode());
                    ParamsConfig.getInstance().setLiveRegionCode(apiData.getLiveRegionCode());
                    if (launcherCallback != null) {
                        launcherCallback.onResponse(apiData);
                    }
                } else if (launcherCallback != null) {
                    // A null body becomes a location-code error delivered with a null call; unlike
                    // the onError path, ParamsConfig keeps its previous codes here.
                    OMCError launcherLocationCodeError = OMCError.getLauncherLocationCodeError("");
                    launcherCallback.onError(null, launcherLocationCodeError);
                }
            }
        });
    }

    /**
     * 获取开机音乐
     *
     * @param launcherCallback 获取开机音乐
     * @return 请求调度器
     */
    public static LauncherApiCall getOpenMusicV3(final LauncherApiCallback<List<OpenMusicV3>> launcherCallback) {

        // Reads the same eleven values as getColumn but sends no id of its own.
        String cardOutID = ParamsConfig.getInstance().getCardOutID();
        String locationCode = ParamsConfig.getInstance().getLocationCode();
        String model = ParamsConfig.getInstance().getModel();
        String type = ParamsConfig.getInstance().getType();
        String mac = ParamsConfig.getInstance().getMac();
        String areaCode = ParamsConfig.getInstance().getAreaCode();
        String accountID = ParamsConfig.getInstance().getAccountID();
        String serialNum = ParamsConfig.getInstance().getSerialNum();
        String softVersion = ParamsConfig.getInstance().getSoftVersion();
        String hardVersion = ParamsConfig.getInstance().getHardVersion();
        boolean isTest = ParamsConfig.getInstance().isTest();
        // Wrapped only to filter nulls: a null error or a null list is dropped, and the caller
        // then gets neither onError nor onResponse.
        return LauncherApi3.getOpenMusicV3(cardOutID, locationCode, type, model, mac, areaCode, accountID, serialNum, softVersion, hardVersion, isTest, new LauncherApiCallback<List<OpenMusicV3>>() {
            @Override
            public void onError(OMCLauncherCall call, OMCError e) {
                if (e != null) {
                    LogUtil.e("getRegionConfigV3", "getRegionConfigV3 " + e.getErrorMsg());
                    if (launcherCallback != null) {
                        launcherCallback.onError(call, e);
                    }
                }
            }

            @Override
            public void onResponse(List<OpenMusicV3> apiData) {
                if (apiData != null) {
                    if (launcherCallback != null) {
                        launcherCallback.onResponse(apiData);
                    }
                }
            }
        });
    }

    /**
     * 获取地区配置信息
     *
     * @param launcherCallback 获取地区配置信息
     * @return 请求调度器
     */
    public static LauncherApiCall getRegionConfigV3(final LauncherApiCallback<List<ConfigV3>> launcherCallback) {

        String cardOutID = ParamsConfig.getInstance().getCardOutID();
        String locationCode = ParamsConfig.getInstance().getLocationCode();
        String model = ParamsConfig.getInstance().getModel();
        String type = ParamsConfig.getInstance().getType();
        String mac = ParamsConfig.getInstance().getMac();
        String areaCode = ParamsConfig.getInstance().getAreaCode();
        String accountID = ParamsConfig.getInstance().getAccountID();
        String serialNum = ParamsConfig.getInstance().getSerialNum();
        String softVersion = ParamsConfig.getInstance().getSoftVersion();
        String hardVersion = ParamsConfig.getInstance().getHardVersion();
        boolean isTest = ParamsConfig.getInstance().isTest();
        // Model comes before type here and an empty string fills the fifth argument; as in
        // getOpenMusicV3, the wrapper below drops null errors and null lists without calling back.
        return LauncherApi3.getRegionConfigV3(cardOutID, locationCode, model, type, "", mac, areaCode, accountID, serialNum, softVersion, hardVersion, isTest, new LauncherApiCallback<List<ConfigV3>>() {
            @Override
            public void onError(OMCLauncherCall call, OMCError e) {
                if (e != null) {
                    LogUtil.e("getRegionConfigV3", "getRegionConfigV3 " + e.getErrorMsg());
                    if (launcherCallback != null) {
                        launcherCallback.onError(call, e);
                    }
                }
            }

            @Override
            public void onResponse(List<ConfigV3> apiData) {
                if (apiData != null) {
                    if (launcherCallback != null) {
                        launcherCallback.onResponse(apiData);
                    }
                }
            }
        });
    }

    /**
     * 获取接口判断
     *
     * @return ITopicCheck
     */
    public static ITopicCheck<LauncherScreen, TopicUpdatePackageV3> getTopicCheck() {
        // A new DefaultTopicCheck per call; both topic-package methods use it to turn a
        // TopicUpdatePackageV3 into the LauncherScreen attached to the response.
        return new DefaultTopicCheck();
    }

    /**
     * 获取主题包
     *
     * @param MacId            macId
     * @param participantID    participantID
     * @param launcherCallback 获取主题包的请求 返回
     * @return 请求调度器
     */
    public static LauncherApiCall getTopicUpdatePackage(String MacId, String participantID, final LauncherApiCallback<TopicUpdatePackageV3> launcherCallback) {

        String cardOutID = ParamsConfig.getInstance().getCardOutID();
        // macId and participantID go out as the second and third arguments; the area code is read
        // twice, once here as regionCode and again in a later slot, and deviceCode comes from the
        // standard version.
        String macId = MacId;
        String versionCode = participantID;
        String regionCode = ParamsConfig.getInstance().getAreaCode();
        String locationCode = ParamsConfig.getInstance().getLocationCode();
        String model = ParamsConfig.getInstance().getModel();
        String type = ParamsConfig.getInstance().getType();
        String mac = ParamsConfig.getInstance().getMac();
        String deviceCode = ParamsConfig.getInstance().getStandardVersion();

        // Account, serial and version values are read inline inside the call, and the fixed false
        // follows isTest, the reverse of getColumn, where false precedes it.
        return LauncherApi3.getTopicUpdatePackageV3(cardOutID, macId, versionCode, regionCode, locationCode,
                model, type, mac, deviceCode, ParamsConfig.getInstance().getAreaCode(), ParamsConfig.getInstance().getAccountID(),
                ParamsConfig.getInstance().getSerialNum(), ParamsConfig.getInstance().getSoftVersion(), ParamsConfig.getInstance().getHardVersion(),
                ParamsConfig.getInstance().isTest(), false, new LauncherApiCallback<TopicUpdatePackageV3>() {
                    @Override
                    public void onError(final OMCLauncherCall omcLauncherCall, final OMCError omcError) {
                        // Errors are re-posted to the main looper unchanged, so the caller's
                        // onError runs on the main thread wherever the request failed.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                launcherCallback.onError(omcLauncherCall, omcError);
                            }
                        });
                    }

                    @Override
                    public void onResponse(final TopicUpdatePackageV3 apiData) {
                        if (launcherCallback != null) {
                            // The conversion runs on the thread that delivered the response; only
                            // the final callback is posted to the main looper.
                            LauncherScreen launcherScreen = getTopicCheck().getCheckData(apiData);
                            //在主线程回调
                            Handler handler = new Handler(Looper.getMainLooper());
                            // Both branches post through a fresh main-looper Handler, so the
                            // callback runs as a later main-thread message even when this code is
                            // already on the main thread. A null screen is reported through
                            // onError with a null call and a topic error, and apiData is not
                            // delivered at all.
                            if (launcherScreen == null) {
                                final OMCError omcError = OMCError.getLauncherTopicError("launcherScreen 生成失败");
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        launcherCallback.onError(null, omcError);
                                    }
                                });
                            } else {
                                if (apiData != null) {
                                    // The screen is attached before posting so onResponse sees it
                                    // on apiData; the null check covers a check that produced a
                                    // screen from a null package.
                                    apiData.setLauncherScreen(launcherScreen);
                                }
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        launcherCallback.onResponse(apiData);
                                    }
                                });
                            }
                        }
                    }
                });
    }

    /**
     * 获取主题包  下载主题资源
     *
     * @param macId         指定id
     * @param participantID participantID
     * @return 请求调度器
     */
    public static LauncherApiCall getTopicUpdatePackageWelcome(String macId, String participantID, final LauncherApiCallback<TopicUpdatePackageV3> launcherCallback) {
        // Same request arguments and flow as getTopicUpdatePackage, including main-thread delivery
        // and the null-screen error; it differs only in the Welcome log lines around each step.
        String cardOutID = ParamsConfig.getInstance().getCardOutID();
        String versionCode = participantID;
        String regionCode = ParamsConfig.getInstance().getAreaCode();
        String locationCode = ParamsConfig.getInstance().getLocationCode();
        String model = ParamsConfig.getInstance().getModel();
        String type = ParamsConfig.getInstance().getType();
        String mac = ParamsConfig.getInstance().getMac();
        String deviceCode = ParamsConfig.getInstance().getStandardVersion();
        return LauncherApi3.getTopicUpdatePackageV3(cardOutID, macId, versionCode, regionCode, locationCode, model, type,
                mac, deviceCode, ParamsConfig.getInstance().getAreaCode(), ParamsConfig.getInstance().getAccountID(), ParamsConfig.getInstance().getSerialNum(),
                ParamsConfig.getInstance().getSoftVersion(), ParamsConfig.getInstance().getHardVersion(), ParamsConfig.getInstance().isTest(), false, new LauncherApiCallback<TopicUpdatePackageV3>() {
                    @Override
                    public void onError(final OMCLauncherCall omcLauncherCall, final OMCError omcError) {
                        LogUtil.i("Welcome", "LauncherApiCallback TopicUpdatePackageV3  : error");
                        // As above, errors are posted to the main looper without filtering.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                launcherCallback.onError(omcLauncherCall, omcError);
                            }
                        });

                    }

                    @Override
                    public void onResponse(final TopicUpdatePackageV3 apiData) {
                        if (launcherCallback != null) {
                            LogUtil.i("Welcome", "LauncherApiCallback TopicUpdatePackageV3  : onResponse " + apiData);
                            // Same conversion as in getTopicUpdatePackage; a null result turns
                            // into an error instead of a response.
                            LauncherScreen launcherScreen = getTopicCheck().getCheckData(apiData);
                            //在主线程回调
                            Handler handler = new Handler(Looper.getMainLooper());
                            LogUtil.i("Welcome", "LauncherApiCallback TopicUpdatePackageV3  : onResponse launcherScreen ");
                            if (launcherScreen == null) {
                                final OMCError omcError = OMCError.getLauncherTopicError("launcherScreen 生成失败");
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        LogUtil.i("Welcome", "LauncherApiCallback TopicUpdatePackageV3  : omeerror");
                                        launcherCallback.onError(null, omcError);
                                    }
                                });
                            } else {
                                if (apiData != null) {
                                    apiData.setLauncherScreen(launcherScreen);
                                }
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The log line runs only after onResponse returns, so an
                                        // exception thrown by the callback skips it.
                                        launcherCallback.onResponse(apiData);
                                        LogUtil.i("Welcome", "LauncherApiCallback TopicUpdatePackageV3  : onResponse setApiData");

                                    }
                                });
                            }
                        }
                    }
                });
    }

    /**
     * 获取界面风格
     *
     * @param launcherCallback 请求返回
     * @return 请求调度器
     */
    public static LauncherApiCall getUiStyles(final LauncherApiCallback<List<UiStyleV3>> launcherCallback) {

        // Reads the same eleven values as getColumn and sends no id.
        String cardOutID = ParamsConfig.getInstance().getCardOutID();
        String locationCode = ParamsConfig.getInstance().getLocationCode();
        String model = ParamsConfig.getInstance().getModel();
        String type = ParamsConfig.getInstance().getType();
        String mac = ParamsConfig.getInstance().getMac();
        String areaCode = ParamsConfig.getInstance().getAreaCode();
        String accountID = ParamsConfig.getInstance().getAccountID();
        String serialNum = ParamsConfig.getInstance().getSerialNum();
        String softVersion = ParamsConfig.getInstance().getSoftVersion();
        String hardVersion = ParamsConfig.getInstance().getHardVersion();
        boolean isTest = ParamsConfig.getInstance().isTest();
        // Yet another order: model before type, and serialNum ahead of areaCode and accountID; the
        // callback is passed straight through.
        return LauncherApi3.getUiStyleV3(cardOutID, locationCode, model, type, mac, serialNum, areaCode, accountID, softVersion, hardVersion, isTest, launcherCallback);
    }

    /**
     * 获取用户信息
     *
     * @param launcherCallback 获取用户信息
     * @return 请求调度器
     */
    public static LauncherApiCall getUserInfoInfo(final LauncherApiCallback<UserInfoV3> launcherCallback) {

        String cardOutID = ParamsConfig.getInstance().getCardOutID();
        String locationCode = ParamsConfig.getInstance().getLocationCode();
        String model = ParamsConfig.getInstance().getModel();
        String type = ParamsConfig.getInstance().getType();
        String mac = ParamsConfig.getInstance().getMac();
        String areaCode = ParamsConfig.getInstance().getAreaCode();
        String accountID = ParamsConfig.getInstance().getAccountID();
        String serialNum = ParamsConfig.getInstance().getSerialNum();
        String softVersion = ParamsConfig.getInstance().getSoftVersion();
        String hardVersion = ParamsConfig.getInstance().getHardVersion();
        boolean isTest = ParamsConfig.getInstance().isTest();
        // Wrapped only to log errors and drop nulls; a null error or null user info means
        // launcherCallback is never called for this request.
        return LauncherApi3.getUserInfoV3(cardOutID, locationCode, type, model, mac, areaCode, accountID, serialNum, softVersion, hardVersion, isTest, new LauncherApiCallback<UserInfoV3>() {
            @Override
            public void onError(OMCLauncherCall call, OMCError e) {
                if (e != null) {
                    LogUtil.e("getRegionConfigV3", "getRegionConfigV3 " + e.getErrorMsg());
                    if (launcherCallback != null) {
                        launcherCallback.onError(call, e);
                    }
                }
            }

            @Override
            public void onResponse(UserInfoV3 apiData) {
                if (apiData != null) {
                    if (launcherCallback != null) {
                        launcherCallback.onResponse(apiData);
                    }
                }
            }
        });
    }

    /**
     * 获取天气
     *
     * @return IWeatherUpdate
     */
    public static IWeatherUpdate getWeather() {
        // Only constructs the updater; no request is made here.
        return new WeatherUpdateV3();
    }

    /**
     * 获取广告内容
     *
     * @param positionCode     广告位
     * @param launcherCallback 回调
     * @return 请求调度器
     */
    public static LauncherApiCall getAdvertisementsV3(String  positionCode , final LauncherApiCallback<AdvertisementsV3> launcherCallback) {
        // Reads the same eleven ParamsConfig values as getColumn; only the caller-supplied
        // positionCode differs.
        String cardOutID = ParamsConfig.getInstance().getCardOutID();
        String locationCode = ParamsConfig.getInstance().getLocationCode();
        String model = ParamsConfig.getInstance().getModel();
        String type = ParamsConfig.getInstance().getType();
        String mac = ParamsConfig.getInstance().getMac();
        String areaCode = ParamsConfig.getInstance().getAreaCode();
        String accountID = ParamsConfig.getInstance().getAccountID();
        String serialNum = ParamsConfig.getInstance().getSerialNum();
        String softVersion = ParamsConfig.getInstance().getSoftVersion();
        String hardVersion = ParamsConfig.getInstance().getHardVersion();
        boolean isTest = ParamsConfig.getInstance().isTest();
        // positionCode goes in the third argument and the callback is passed straight through.
        return LauncherApi3.getAdvertisementsV3(cardOutID, locationCode, positionCode , type, model, mac, areaCode, accountID, serialNum, softVersion, hardVersion, isTest, launcherCallback);

    }

    /**
     * 获取广告内容
     *
     * @param launcherCallback 回调
     * @return 请求调度器
     */
    public static LauncherApiCall getAdvertisementsV3(final LauncherApiCallback<AdvertisementsV3> launcherCallback) {
        String cardOutID = ParamsConfig.getInstance().getCardOutID();
        // Sent where the other overload sends positionCode, so this overload differs from it only
        // by that empty value.
        String manageCode = "";
        String locationCode = ParamsConfig.getInstance().getLocationCode();
        String model = ParamsConfig.getInstance().getModel();
        String type = ParamsConfig.getInstance().getType();
        String mac = ParamsConfig.getInstance().getMac();
        String areaCode = ParamsConfig.getInstance().getAreaCode();
        String accountID = ParamsConfig.getInstance().getAccountID();
        String serialNum = ParamsConfig.getInstance().getSerialNum();
        String softVersion = ParamsConfig.getInstance().getSoftVersion();
        String hardVersion = ParamsConfig.getInstance().getHardVersion();
        boolean isTest = ParamsConfig.getInstance().isTest();
        return LauncherApi3.getAdvertisementsV3(cardOutID, locationCode, manageCode, type, model, mac, areaCode, accountID, serialNum, softVersion, hardVersion, isTest, launcherCallback);

    }
}
