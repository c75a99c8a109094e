/*
 * Wraps launcher back-end endpoints as static calls. Each method packs its device and location
 * arguments into a string ArrayMap. It sends that map as a GET request, under an endpoint name
 * equal to the method's own name, through the shared OMCLauncherClient holder, and returns a
 * LauncherApiCall around the resulting call. An anonymous OMCLauncherCallback converts the
 * response map into the bean type the caller expects, or passes the error and call through
 * unchanged. A null caller callback is tolerated: the request is still made and its result is
 * dropped. The class holds no fields, so calls share no state.
 */
package com.brirevio.www.omcsdk.launcher.launcherapi;

import androidx.collection.ArrayMap;

import com.brirevio.www.omcsdk.launcher.launcherapi.bean.LauncherUpdateInfo;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean.LauncherWeather;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean.RollingSubtitles;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean.TopicUpdatePackage;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean.UpdatePackage;
import com.brirevio.www.omcsdk.launcher.omcLauncherM.OMCLauncherCall;
import com.brirevio.www.omcsdk.launcher.omcLauncherM.OMCLauncherCallback;
import com.brirevio.www.omcsdk.launcher.omcLauncherM.OMCLauncherClient;
import com.brirevio.www.omcsdk.omcutils.OMCError;
import com.brirevio.www.omcsdk.omcutils.OMCJsonUtils;

import java.util.List;

public class LauncherApi {
    /**
     * @param locationCode
     * 坐标代码
     * @param model
     * 型号
     * @param mac
     * mac地址
     * @param areaCode
     * 区域编码
     */
    public static LauncherApiCall getLauncherRollingSubtitles(String locationCode, String model, String type,
        String mac, String areaCode, String serialNum, String cardOutId, String softVersion, String hardVersion,
        final LauncherApiCallback<List<RollingSubtitles>> launcherApiCallback){
        // Keys are sent exactly as written here. The cardOutId argument goes out under the key
        // cardOutID, so the wire name differs in case from the parameter name.
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("locationCode", locationCode);
        requestParams.put("model", model);
        requestParams.put("type", type);
        requestParams.put("mac", mac);
        requestParams.put("areaCode", areaCode);
        requestParams.put("serialNum", serialNum);
        requestParams.put("cardOutID", cardOutId);
        requestParams.put("softVersion", softVersion);
        requestParams.put("hardVersion", hardVersion);


        // Adapts the client's untyped callback to the caller's typed one. Both branches check for
        // null because the caller may pass no callback at all.
        OMCLauncherCallback omcLauncherCallback = new OMCLauncherCallback() {
            @Override
            public void onError(OMCLauncherCall call, OMCError error) {
                if(launcherApiCallback != null) {
                    launcherApiCallback.onError(call, error);
                }
            }

            @Override
            public void onResponse(OMCLauncherCall call, ArrayMap response) {
                // Only the rollingSubtitles entry of the response is converted, into a list of
                // RollingSubtitles. The other endpoints map the whole response onto a single bean
                // instead.
                List<RollingSubtitles> rollingSubtitles = OMCJsonUtils.toOMCList(response, "rollingSubtitles", RollingSubtitles.class);

                if(launcherApiCallback != null) {
                    launcherApiCallback.onResponse(rollingSubtitles);
                }
            }
        };
        // The client receives the endpoint name, the parameters and the GET method; the returned
        // LauncherApiCall wraps the call handle it gives back.
        OMCLauncherCall call = OMCLauncherClient.getHolder().omcLauncherRequest("getLauncherRollingSubtitles", requestParams, OMCLauncherClient.GET, omcLauncherCallback);
        return new LauncherApiCall(call);
    }

    /**
     * Follows the same flow as the subtitle call, with versionCode added as the first parameter
     * and key. The whole response map is converted into one LauncherUpdateInfo.
     */
    public static LauncherApiCall getLauncherUpdateInfo(String versionCode, String locationCode, String model, String type, String mac, String areaCode, String serialNum, String cardOutId, String softVersion, String hardVersion, final LauncherApiCallback<LauncherUpdateInfo> launcherApiCallback){
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("versionCode", versionCode);
        requestParams.put("locationCode", locationCode);
        requestParams.put("model", model);
        requestParams.put("type", type);
        requestParams.put("mac", mac);
        requestParams.put("areaCode", areaCode);
        requestParams.put("serialNum", serialNum);
        requestParams.put("cardOutID", cardOutId);
        requestParams.put("softVersion", softVersion);
        requestParams.put("hardVersion", hardVersion);

        OMCLauncherCallback omcLauncherCallback = new OMCLauncherCallback() {
            @Override
            public void onError(OMCLauncherCall call, OMCError error) {
                if(launcherApiCallback != null) {
                    launcherApiCallback.onError(call, error);
                }
            }

            @Override
            public void onResponse(OMCLauncherCall call, ArrayMap response) {
                // The full response, not a sub-key, is mapped onto the bean.
                LauncherUpdateInfo launcherUpdateInfo = OMCJsonUtils.toOMCObject(response, LauncherUpdateInfo.class);
                if(launcherApiCallback != null) {
                    launcherApiCallback.onResponse(launcherUpdateInfo);
                }
            }
        };
        OMCLauncherCall call = OMCLauncherClient.getHolder().omcLauncherRequest("getLauncherUpdateInfo", requestParams, OMCLauncherClient.GET, omcLauncherCallback);
        return new LauncherApiCall(call);
    }

    public static LauncherApiCall getLauncherUpdatePackage(String configId, Integer configVersion, String locationCode, String model,   String type, String standardVersion, String mac, String areaCode, String accountId, String serialNum, String cardOutId, String softVersion, String hardVersion, final LauncherApiCallback<UpdatePackage> launcherApiCallback){

        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("configId", configId);
        // String.valueOf turns configVersion 5 into "5", and a null configVersion into the
        // four-letter text "null" rather than leaving the value empty.
        requestParams.put("configVersion", String.valueOf(configVersion));
        requestParams.put("locationCode", locationCode);
        requestParams.put("model", model);
        requestParams.put("type", type);
        requestParams.put("standardVersion", standardVersion);
        requestParams.put("mac", mac);
        requestParams.put("areaCode", areaCode);
        // As with cardOutID, the accountId argument goes out under the differently cased key
        // accountID.
        requestParams.put("accountID", accountId);
        requestParams.put("serialNum", serialNum);
        requestParams.put("cardOutID", cardOutId);
        requestParams.put("softVersion", softVersion);
        requestParams.put("hardVersion", hardVersion);


        OMCLauncherCallback omcLauncherCallback = new OMCLauncherCallback() {
            @Override
            public void onError(OMCLauncherCall call, OMCError error) {
                if (launcherApiCallback != null) {
                    launcherApiCallback.onError(call, error);
                }
            }

            @Override
            public void onResponse(OMCLauncherCall call, ArrayMap response) {
                // The whole response map is converted into one UpdatePackage, which is handed to
                // the caller.
                UpdatePackage updatePackage = OMCJsonUtils.toOMCObject(response, UpdatePackage.class);
                if(launcherApiCallback != null) {
                    launcherApiCallback.onResponse(updatePackage);
                }
            }
        };
        OMCLauncherCall call = OMCLauncherClient.getHolder().omcLauncherRequest("getLauncherUpdatePackage", requestParams, OMCLauncherClient.GET, omcLauncherCallback);
        return new LauncherApiCall(call);

    }

    /**
     * 获取天气
     * @param locationCode
     * 坐标代码
     * @param model
     * 型号
     * @param mac
     * mac地址
     * @param areaCode
     * 区域编码
     */
    public static LauncherApiCall getLauncherWeather(String locationCode, String model, String type, String mac, String areaCode, String serialNum, String cardOutId, String softVersion, String hardVersion, final LauncherApiCallback<LauncherWeather> launcherApiCallback){

        // Takes the same nine parameters and keys as the subtitle call; only the endpoint name and
        // the LauncherWeather result type differ.
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("locationCode", locationCode);
        requestParams.put("model", model);
        requestParams.put("type", type);
        requestParams.put("mac", mac);
        requestParams.put("areaCode", areaCode);
        requestParams.put("serialNum", serialNum);
        requestParams.put("cardOutID", cardOutId);
        requestParams.put("softVersion", softVersion);
        requestParams.put("hardVersion", hardVersion);

        OMCLauncherCallback omcLauncherCallback = new OMCLauncherCallback() {
            @Override
            public void onError(OMCLauncherCall call, OMCError error) {
                if(launcherApiCallback != null) {
                    launcherApiCallback.onError(call, error);
                }
            }

            @Override
            public void onResponse(OMCLauncherCall call, ArrayMap response) {
                // The whole response is mapped onto LauncherWeather, as in the update-info call.
                LauncherWeather launcherWeather = OMCJsonUtils.toOMCObject(response, LauncherWeather.class);
                if(launcherApiCallback != null) {
                    launcherApiCallback.onResponse(launcherWeather);
                }
            }
        };
        OMCLauncherCall call = OMCLauncherClient.getHolder().omcLauncherRequest("getLauncherWeather", requestParams, OMCLauncherClient.GET, omcLauncherCallback);
        return new LauncherApiCall(call);
    }

    /**
     * 获取专题更新包
     */
    public static LauncherApiCall getTopicUpdatePackage(String configId, Integer configVersion, String locationCode, String model,   String type, String standardVersion, String mac, String areaCode, String accountId, String serialNum, String cardOutId, String softVersion, String hardVersion, final LauncherApiCallback<TopicUpdatePackage> launcherApiCallback){

        // The parameters match getLauncherUpdatePackage key for key, including the configVersion
        // text conversion and the accountID and cardOutID spellings. Only the endpoint name and
        // the TopicUpdatePackage result type differ.
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("configId", configId);
        requestParams.put("configVersion", String.valueOf(configVersion));
        requestParams.put("locationCode", locationCode);
        requestParams.put("model", model);
        requestParams.put("type", type);
        requestParams.put("standardVersion", standardVersion);
        requestParams.put("mac", mac);
        requestParams.put("areaCode", areaCode);
        requestParams.put("accountID", accountId);
        requestParams.put("serialNum", serialNum);
        requestParams.put("cardOutID", cardOutId);
        requestParams.put("softVersion", softVersion);
        requestParams.put("hardVersion", hardVersion);


        OMCLauncherCallback omcLauncherCallback = new OMCLauncherCallback() {
            @Override
            public void onError(OMCLauncherCall call, OMCError error) {
                if (launcherApiCallback != null) {
                    launcherApiCallback.onError(call, error);
                }
            }

            @Override
            public void onResponse(OMCLauncherCall call, ArrayMap response) {
                TopicUpdatePackage topicUpdatePackage = OMCJsonUtils.toOMCObject(response, TopicUpdatePackage.class);
                if(launcherApiCallback != null) {
                    launcherApiCallback.onResponse(topicUpdatePackage);
                }
            }
        };
        // Sent under the endpoint name getTopicUpdatePackage over GET, like every other method in
        // this class.
        OMCLauncherCall call = OMCLauncherClient.getHolder().omcLauncherRequest("getTopicUpdatePackage", requestParams, OMCLauncherClient.GET, omcLauncherCallback);
        return new LauncherApiCall(call);

    }


}
