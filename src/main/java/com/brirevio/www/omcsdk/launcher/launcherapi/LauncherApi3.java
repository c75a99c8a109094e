/*
 * Sends launcher content requests for a device and hands back typed results. Each static method
 * copies its string arguments into a map under the parameter names the server expects and encodes
 * isForce as the "isTest" flag. It then wraps the caller's typed callback in an
 * OMCLauncherCallback and submits the request through the shared OMCLauncherClient holder. When
 * the response arrives, the raw map is turned by OMCJsonUtils into one bean or a list read from a
 * named key. The methods keep no state between calls apart from the two string constants, and each
 * returns a LauncherApiCall whose only use is to cancel the request.
 */
package com.brirevio.www.omcsdk.launcher.launcherapi;

import androidx.collection.ArrayMap;

import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.AdvertisementsV3;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.ColumnV3;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.ConfigV3;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.LauncherUpdateInfoV3;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.LauncherWeatherV3;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.LocationCodeV3;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.OpenMusicV3;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.RollingSubtitlesV3;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.TopicUpdatePackageV3;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.UiStyleV3;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.UpdatePackageV3;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.UserInfoV3;
import com.brirevio.www.omcsdk.launcher.omcLauncherM.OMCLauncherCall;
import com.brirevio.www.omcsdk.launcher.omcLauncherM.OMCLauncherCallback;
import com.brirevio.www.omcsdk.launcher.omcLauncherM.OMCLauncherClient;
import com.brirevio.www.omcsdk.omcutils.OMCError;
import com.brirevio.www.omcsdk.omcutils.OMCJsonUtils;

import java.util.List;
import java.util.Map;

public class LauncherApi3 {

    /**
     * String forms of the boolean isForce flag, needed because the request map holds only strings;
     * each method puts exactly one of them under "isTest".
     */
    private static final String FALSE = "false";
    private static final String TRUE = "true";

    /**
     * Requests advertisement data and converts the whole response into one AdvertisementsV3. The
     * argument names differ from the wire names: weatherConfigCode goes out as "configCode", city
     * as "areaCode", account as "accountID", thirdId as "serialNum", cardId as "cardOutID",
     * omcVersion as "softVersion" and launcherVersion as "hardVersion". Callers must keep this
     * mapping in mind when reading server logs or adding parameters.
     */
    public static LauncherApiCall getAdvertisementsV3(String cardId, String locationCode, String weatherConfigCode, String type,
                                                      String model, String mac, String city, String account, String thirdId,
                                                      String omcVersion, String launcherVersion, boolean isForce, final LauncherApiCallback<AdvertisementsV3> launcherApiCallback) {
        // A fresh map is built per call, so concurrent requests never share parameters. Values are
        // stored exactly as passed: there is no null or empty check here, and a null argument is
        // put into the map as null.
        Map<String, String> requestParams = new ArrayMap<>();
        requestParams.put("configCode", weatherConfigCode);
        requestParams.put("locationCode", locationCode);
        requestParams.put("model", model);
        requestParams.put("type", type);
        requestParams.put("mac", mac);
        requestParams.put("areaCode", city);
        requestParams.put("accountID", account);
        requestParams.put("serialNum", thirdId);
        requestParams.put("cardOutID", cardId);
        requestParams.put("softVersion", omcVersion);
        requestParams.put("hardVersion", launcherVersion);
        // The key is written on both branches, so "isTest" is present in every request. For
        // example, isForce=true gives isTest="true" and isForce=false gives isTest="false", never
        // an absent key.
        if (isForce) {
            requestParams.put("isTest", TRUE);
        }else {
            requestParams.put("isTest", FALSE);
        }
        // Adapter between the client's untyped callback and the caller's typed one. Errors are
        // forwarded unchanged together with the OMCLauncherCall, so a caller can match the error
        // to the handle it holds.
        OMCLauncherCallback omcCallback = new OMCLauncherCallback() {
            @Override
            public void onError(OMCLauncherCall omcCall, OMCError error) {
                // A null caller callback is allowed. The request is still sent, and both its error
                // and its result are silently dropped.
                if (launcherApiCallback != null) {
                    launcherApiCallback.onError(omcCall, error);
                }
            }

            @Override
            public void onResponse(OMCLauncherCall omcCall, ArrayMap dataMap) {
                // Converts the entire response map into the bean. This runs before the null check,
                // so the conversion happens even when no callback was given.
                AdvertisementsV3 response = OMCJsonUtils.toOMCObject(dataMap, AdvertisementsV3.class);
                if (launcherApiCallback != null) {
                    launcherApiCallback.onResponse(response);
                }
            }
        };
        // The name string selects the server operation and must match it exactly. Every request in
        // this class is a GET. Advertisements, weather, location code,
        // music, region config, UI style and user info use this overload without isCache. Column,
        // subtitles, update info and both package requests pass isCache through.
        OMCLauncherCall call = OMCLauncherClient.getHolder().omcLauncherRequest("getAdvertisementsV3", requestParams, OMCLauncherClient.GET, omcCallback);
        // Only the cancel capability of the underlying call is exposed to callers.
        return new LauncherApiCall(call);
    }

    /**
     * Requests the column list. configCode is sent as "dynamicPanelId" here, not as "configCode"
     * as in the advertisement and region requests. The boolean order is isCache then isForce. Both
     * are plain booleans, so swapping them at a call site compiles without warning.
     */
    public static LauncherApiCall getColumnV3(String cardId, String locationCode, String configCode, String type,
                                              String model, String mac, String city, String account, String thirdId,
                                              String omcVersion, String launcherVersion, boolean isCache, boolean isForce, final LauncherApiCallback<List<ColumnV3>> launcherApiCallback) {
        Map<String, String> requestParams = new ArrayMap<>();
        // This is the only request that carries "dynamicPanelId".
        requestParams.put("dynamicPanelId", configCode);
        requestParams.put("locationCode", locationCode);
        requestParams.put("model", model);
        requestParams.put("type", type);
        requestParams.put("mac", mac);
        requestParams.put("areaCode", city);
        requestParams.put("accountID", account);
        requestParams.put("serialNum", thirdId);
        requestParams.put("cardOutID", cardId);
        requestParams.put("softVersion", omcVersion);
        requestParams.put("hardVersion", launcherVersion);
        if (isForce) {
            requestParams.put("isTest", TRUE);
        }else {
            requestParams.put("isTest", FALSE);
        }
        OMCLauncherCallback omcCallback = new OMCLauncherCallback() {
            @Override
            public void onError(OMCLauncherCall omcCall, OMCError error) {
                if (launcherApiCallback != null) {
                    launcherApiCallback.onError(omcCall, error);
                }
            }

            @Override
            public void onResponse(OMCLauncherCall omcCall, ArrayMap dataMap) {
                // The list is read from the "data" entry of the response map rather than from the
                // whole map, as in the single-bean requests.
                List<ColumnV3> response = OMCJsonUtils.toOMCList(dataMap, "data", ColumnV3.class);
                if (launcherApiCallback != null) {
                    launcherApiCallback.onResponse(response);
                }
            }
        };
        OMCLauncherCall call = OMCLauncherClient.getHolder().omcLauncherRequest("getColumnV3", requestParams, OMCLauncherClient.GET, isCache, omcCallback);
        return new LauncherApiCall(call);
    }

    /**
     * Requests the rolling subtitles. This takes the same location and device parameters as the
     * column request, but there is no config or version code. The result is a list read from
     * "rollingSubtitles".
     */
    public static LauncherApiCall getLauncherRollingSubtitlesV3(String cardId, String locationCode, String type,
                                                                String model, String mac, String city, String account, String thirdId,
                                                                String omcVersion, String launcherVersion, boolean isCache, boolean isForce, final LauncherApiCallback<List<RollingSubtitlesV3>> launcherApiCallback) {
        Map<String, String> requestParams = new ArrayMap<>();
        requestParams.put("locationCode", locationCode);
        requestParams.put("model", model);
        requestParams.put("type", type);
        requestParams.put("mac", mac);
        requestParams.put("areaCode", city);
        requestParams.put("accountID", account);
        requestParams.put("serialNum", thirdId);
        requestParams.put("cardOutID", cardId);
        requestParams.put("softVersion", omcVersion);
        requestParams.put("hardVersion", launcherVersion);
        if (isForce) {
            requestParams.put("isTest", TRUE);
        }else {
            requestParams.put("isTest", FALSE);
        }
        OMCLauncherCallback omcCallback = new OMCLauncherCallback() {
            @Override
            public void onError(OMCLauncherCall omcCall, OMCError error) {
                if (launcherApiCallback != null) {
                    launcherApiCallback.onError(omcCall, error);
                }
            }

            @Override
            public void onResponse(OMCLauncherCall omcCall, ArrayMap dataMap) {
                // The key must match the list field name in the response. Any other key is looked
                // up as given.
                List<RollingSubtitlesV3> response = OMCJsonUtils.toOMCList(dataMap, "rollingSubtitles", RollingSubtitlesV3.class);
                if (launcherApiCallback != null) {
                    launcherApiCallback.onResponse(response);
                }
            }
        };
        OMCLauncherCall call = OMCLauncherClient.getHolder().omcLauncherRequest("getLauncherRollingSubtitlesV3", requestParams, OMCLauncherClient.GET, isCache, omcCallback);
        return new LauncherApiCall(call);
    }

    /**
     * Requests launcher update information. Here configCode is sent under "versionCode", so the
     * same Java argument name means a different wire parameter than in getColumnV3. The result is
     * converted as a single LauncherUpdateInfoV3.
     */
    public static LauncherApiCall getLauncherUpdateInfoV3(String cardId, String locationCode, String configCode, String type,
                                                          String model, String mac, String city, String account, String thirdId,
                                                          String omcVersion, String launcherVersion, boolean isCache, boolean isForce, final LauncherApiCallback<LauncherUpdateInfoV3> launcherApiCallback) {
        Map<String, String> requestParams = new ArrayMap<>();
        requestParams.put("locationCode", locationCode);
        // Same wire key that getTopicUpdatePackageV3 fills from dynamicCfgVer.
        requestParams.put("versionCode", configCode);
        requestParams.put("model", model);
        requestParams.put("type", type);
        requestParams.put("mac", mac);
        requestParams.put("areaCode", city);
        requestParams.put("accountID", account);
        requestParams.put("serialNum", thirdId);
        requestParams.put("cardOutID", cardId);
        requestParams.put("softVersion", omcVersion);
        requestParams.put("hardVersion", launcherVersion);
        if (isForce) {
            requestParams.put("isTest", TRUE);
        }else {
            requestParams.put("isTest", FALSE);
        }
        OMCLauncherCallback omcCallback = new OMCLauncherCallback() {
            @Override
            public void onError(OMCLauncherCall omcCall, OMCError error) {
                if (launcherApiCallback != null) {
                    launcherApiCallback.onError(omcCall, error);
                }
            }

            @Override
            public void onResponse(OMCLauncherCall omcCall, ArrayMap dataMap) {
                LauncherUpdateInfoV3 response = OMCJsonUtils.toOMCObject(dataMap, LauncherUpdateInfoV3.class);
                if (launcherApiCallback != null) {
                    launcherApiCallback.onResponse(response);
                }
            }
        };
        OMCLauncherCall call = OMCLauncherClient.getHolder().omcLauncherRequest("getLauncherUpdateInfoV3", requestParams, OMCLauncherClient.GET, isCache, omcCallback);
        return new LauncherApiCall(call);
    }

    /**
     * Requests an update package description. The boolean order is isForce then isCache, the
     * reverse of the column, subtitle and update info requests. A call site copied from those
     * would swap the test and cache flags silently. This is the only request that sends "uiStyle".
     */
    public static LauncherApiCall getLauncherUpdatePackageV3(String cardId, String etCfgId, String etCfgVer,
                                                             String dynamicCfgId, String type, String model,
                                                             String hardVer, String mac, String city, String account, String thirdId,
                                                             String omcVersion, String launcherVersion, String uiStyle,
                                                             boolean isForce, boolean isCache, final LauncherApiCallback<UpdatePackageV3> launcherApiCallback) {
        Map<String, String> requestParams = new ArrayMap<>();
        // etCfgId and etCfgVer become "configId" and "configVersion". The same pair is sent by
        // getTopicUpdatePackageV3.
        requestParams.put("configId", etCfgId);
        requestParams.put("configVersion", etCfgVer);
        // dynamicCfgId fills the "locationCode" slot, which the other requests take from a
        // locationCode argument.
        requestParams.put("locationCode", dynamicCfgId);
        requestParams.put("model", model);
        requestParams.put("type", type);
        // hardVer is sent as "standardVersion", while "hardVersion" carries launcherVersion. The
        // two are easy to confuse when editing.
        requestParams.put("standardVersion", hardVer);
        requestParams.put("mac", mac);
        requestParams.put("areaCode", city);
        requestParams.put("accountID", account);
        requestParams.put("serialNum", thirdId);
        requestParams.put("cardOutID", cardId);
        requestParams.put("softVersion", omcVersion);
        requestParams.put("hardVersion", launcherVersion);
        requestParams.put("uiStyle", uiStyle);
        if (isForce) {
            requestParams.put("isTest", TRUE);
        }else {
            requestParams.put("isTest", FALSE);
        }
        OMCLauncherCallback omcCallback = new OMCLauncherCallback() {
            @Override
            public void onError(OMCLauncherCall omcCall, OMCError error) {
                if (launcherApiCallback != null) {
                    launcherApiCallback.onError(omcCall, error);
                }
            }

            @Override
            public void onResponse(OMCLauncherCall omcCall, ArrayMap dataMap) {
                // The whole response map becomes one UpdatePackageV3. No named key is used.
                UpdatePackageV3 response = OMCJsonUtils.toOMCObject(dataMap, UpdatePackageV3.class);
                if (launcherApiCallback != null) {
                    launcherApiCallback.onResponse(response);
                }
            }
        };
        OMCLauncherCall call = OMCLauncherClient.getHolder().omcLauncherRequest("getLauncherUpdatePackageV3", requestParams, OMCLauncherClient.GET, isCache, omcCallback);
        return new LauncherApiCall(call);
    }

    /**
     * Requests weather data with the common location and device parameters and no config code. The
     * whole response is converted into one LauncherWeatherV3, and the request uses the overload
     * without a cache flag.
     */
    public static LauncherApiCall getLauncherWeatherV3(String cardId, String locationCode, String type,
                                                       String model, String mac, String city, String account, String thirdId,
                                                       String omcVersion, String launcherVersion, boolean isForce, final LauncherApiCallback<LauncherWeatherV3> launcherApiCallback) {
        Map<String, String> requestParams = new ArrayMap<>();
        requestParams.put("locationCode", locationCode);
        requestParams.put("model", model);
        requestParams.put("type", type);
        requestParams.put("mac", mac);
        requestParams.put("areaCode", city);
        requestParams.put("accountID", account);
        requestParams.put("serialNum", thirdId);
        requestParams.put("cardOutID", cardId);
        requestParams.put("softVersion", omcVersion);
        requestParams.put("hardVersion", launcherVersion);
        if (isForce) {
            requestParams.put("isTest", TRUE);
        }else {
            requestParams.put("isTest", FALSE);
        }
        OMCLauncherCallback omcCallback = new OMCLauncherCallback() {
            @Override
            public void onError(OMCLauncherCall omcCall, OMCError error) {
                if (launcherApiCallback != null) {
                    launcherApiCallback.onError(omcCall, error);
                }
            }

            @Override
            public void onResponse(OMCLauncherCall omcCall, ArrayMap dataMap) {
                LauncherWeatherV3 response = OMCJsonUtils.toOMCObject(dataMap, LauncherWeatherV3.class);
                if (launcherApiCallback != null) {
                    launcherApiCallback.onResponse(response);
                }
            }
        };
        OMCLauncherCall call = OMCLauncherClient.getHolder().omcLauncherRequest("getLauncherWeatherV3", requestParams, OMCLauncherClient.GET, omcCallback);
        return new LauncherApiCall(call);
    }

    /**
     * Requests the location code with a reduced parameter set. No "locationCode", "areaCode",
     * "softVersion" or "hardVersion" is sent. Only model, type, mac, account, thirdId, cardId and
     * the isTest flag go out.
     */
    public static LauncherApiCall getLocationCodeV3(String cardId, String type, String model, String mac, String account,
                                                    String thirdId, boolean isForce, final LauncherApiCallback<LocationCodeV3> launcherApiCallback) {
        Map<String, String> requestParams = new ArrayMap<>();
        requestParams.put("model", model);
        requestParams.put("type", type);
        requestParams.put("mac", mac);
        requestParams.put("accountID", account);
        requestParams.put("serialNum", thirdId);
        requestParams.put("cardOutID", cardId);
        if (isForce) {
            requestParams.put("isTest", TRUE);
        }else {
            requestParams.put("isTest", FALSE);
        }
        OMCLauncherCallback omcCallback = new OMCLauncherCallback() {
            @Override
            public void onError(OMCLauncherCall omcCall, OMCError error) {
                if (launcherApiCallback != null) {
                    launcherApiCallback.onError(omcCall, error);
                }
            }

            @Override
            public void onResponse(OMCLauncherCall omcCall, ArrayMap dataMap) {
                // Converts the whole response into one LocationCodeV3.
                LocationCodeV3 response = OMCJsonUtils.toOMCObject(dataMap, LocationCodeV3.class);
                if (launcherApiCallback != null) {
                    launcherApiCallback.onResponse(response);
                }
            }
        };
        OMCLauncherCall call = OMCLauncherClient.getHolder().omcLauncherRequest("getLocationCodeV3", requestParams, OMCLauncherClient.GET, omcCallback);
        return new LauncherApiCall(call);
    }

    /**
     * Requests music entries with the common parameter set. The result is a list read from the
     * "musics" entry of the response map.
     */
    public static LauncherApiCall getOpenMusicV3(String cardId, String locationCode, String type,
                                                 String model, String mac, String city, String account, String thirdId,
                                                 String omcVersion, String launcherVersion, boolean isForce, final LauncherApiCallback<List<OpenMusicV3>> launcherApiCallback) {
        Map<String, String> requestParams = new ArrayMap<>();
        requestParams.put("locationCode", locationCode);
        requestParams.put("model", model);
        requestParams.put("type", type);
        requestParams.put("mac", mac);
        requestParams.put("areaCode", city);
        requestParams.put("accountID", account);
        requestParams.put("serialNum", thirdId);
        requestParams.put("cardOutID", cardId);
        requestParams.put("softVersion", omcVersion);
        requestParams.put("hardVersion", launcherVersion);
        if (isForce) {
            requestParams.put("isTest", TRUE);
        }else {
            requestParams.put("isTest", FALSE);
        }
        OMCLauncherCallback omcCallback = new OMCLauncherCallback() {
            @Override
            public void onError(OMCLauncherCall omcCall, OMCError error) {
                if (launcherApiCallback != null) {
                    launcherApiCallback.onError(omcCall, error);
                }
            }

            @Override
            public void onResponse(OMCLauncherCall omcCall, ArrayMap dataMap) {
                // The list comes from "musics". The other list requests use "data",
                // "rollingSubtitles", "configs" and "uiStyles", so each key is specific to its
                // operation.
                List<OpenMusicV3> response = OMCJsonUtils.toOMCList(dataMap, "musics", OpenMusicV3.class);
                if (launcherApiCallback != null) {
                    launcherApiCallback.onResponse(response);
                }
            }
        };
        OMCLauncherCall call = OMCLauncherClient.getHolder().omcLauncherRequest("getOpenMusicV3", requestParams, OMCLauncherClient.GET, omcCallback);
        return new LauncherApiCall(call);
    }

    /**
     * Requests region configuration. The argument order here is model then type, the reverse of
     * getAdvertisementsV3 which takes type then model. Both are Strings, so a swapped call
     * compiles and sends the values under the wrong keys. weatherConfigCode goes out as
     * "configCode".
     */
    public static LauncherApiCall getRegionConfigV3(String cardId, String locationCode, String model, String type,
                                                    String weatherConfigCode, String mac, String city, String account, String thirdId,
                                                    String omcVersion, String launcherVersion, boolean isForce, final LauncherApiCallback<List<ConfigV3>> launcherApiCallback) {
        Map<String, String> requestParams = new ArrayMap<>();
        requestParams.put("configCode", weatherConfigCode);
        requestParams.put("locationCode", locationCode);
        requestParams.put("model", model);
        requestParams.put("type", type);
        requestParams.put("mac", mac);
        requestParams.put("areaCode", city);
        requestParams.put("accountID", account);
        requestParams.put("serialNum", thirdId);
        requestParams.put("cardOutID", cardId);
        requestParams.put("softVersion", omcVersion);
        requestParams.put("hardVersion", launcherVersion);
        if (isForce) {
            requestParams.put("isTest", TRUE);
        }else {
            requestParams.put("isTest", FALSE);
        }
        OMCLauncherCallback omcCallback = new OMCLauncherCallback() {
            @Override
            public void onError(OMCLauncherCall omcCall, OMCError error) {
                if (launcherApiCallback != null) {
                    launcherApiCallback.onError(omcCall, error);
                }
            }

            @Override
            public void onResponse(OMCLauncherCall omcCall, ArrayMap dataMap) {
                // The list is read from the "configs" entry.
                List<ConfigV3> response = OMCJsonUtils.toOMCList(dataMap, "configs", ConfigV3.class);
                if (launcherApiCallback != null) {
                    launcherApiCallback.onResponse(response);
                }
            }
        };
        OMCLauncherCall call = OMCLauncherClient.getHolder().omcLauncherRequest("getRegionConfigV3", requestParams, OMCLauncherClient.GET, omcCallback);
        return new LauncherApiCall(call);
    }

    /**
     * Requests a topic update package. dynamicCfgVer is sent as "versionCode" and dynamicCfgId as
     * "locationCode". Unlike getLauncherUpdatePackageV3, there is no "uiStyle". The boolean order
     * is again isForce then isCache.
     */
    public static LauncherApiCall getTopicUpdatePackageV3(String cardId, String etCfgId, String etCfgVer,
                                                          String dynamicCfgVer, String dynamicCfgId, String model,
                                                          String type, String mac, String hardVer, String city,
                                                          String account, String thirdId, String omcVersion, String launcherVersion,
                                                          boolean isForce, boolean isCache, final LauncherApiCallback<TopicUpdatePackageV3> launcherApiCallback) {
        Map<String, String> requestParams = new ArrayMap<>();
        requestParams.put("configId", etCfgId);
        requestParams.put("configVersion", etCfgVer);
        // hardVer fills "standardVersion". The "hardVersion" key is set below from
        // launcherVersion.
        requestParams.put("standardVersion", hardVer);
        requestParams.put("versionCode", dynamicCfgVer);
        requestParams.put("locationCode", dynamicCfgId);
        requestParams.put("model", model);
        requestParams.put("type", type);
        requestParams.put("mac", mac);
        requestParams.put("areaCode", city);
        requestParams.put("accountID", account);
        requestParams.put("serialNum", thirdId);
        requestParams.put("cardOutID", cardId);
        requestParams.put("softVersion", omcVersion);
        requestParams.put("hardVersion", launcherVersion);
        if (isForce) {
            requestParams.put("isTest", TRUE);
        }else {
            requestParams.put("isTest", FALSE);
        }
        OMCLauncherCallback omcCallback = new OMCLauncherCallback() {
            @Override
            public void onError(OMCLauncherCall omcCall, OMCError error) {
                if (launcherApiCallback != null) {
                    launcherApiCallback.onError(omcCall, error);
                }
            }

            @Override
            public void onResponse(OMCLauncherCall omcCall, ArrayMap dataMap) {
                // Converts the whole response into one TopicUpdatePackageV3.
                TopicUpdatePackageV3 response = OMCJsonUtils.toOMCObject(dataMap, TopicUpdatePackageV3.class);
                if (launcherApiCallback != null) {
                    launcherApiCallback.onResponse(response);
                }
            }
        };
        OMCLauncherCall call = OMCLauncherClient.getHolder().omcLauncherRequest("getTopicUpdatePackageV3", requestParams, OMCLauncherClient.GET, isCache, omcCallback);
        return new LauncherApiCall(call);
    }

    /**
     * Requests the available UI styles. The String arguments come in yet another order: model,
     * type, mac, thirdId, city, account. Positional call sites must follow this signature, not the
     * one of the neighbouring methods.
     */
    public static LauncherApiCall getUiStyleV3(String cardId, String locationCode, String model, String type, String mac,
                                               String thirdId, String city, String account, String omcVersion,
                                               String launcherVersion, boolean isForce, final LauncherApiCallback<List<UiStyleV3>> launcherApiCallback) {
        Map<String, String> requestParams = new ArrayMap<>();
        requestParams.put("locationCode", locationCode);
        requestParams.put("model", model);
        requestParams.put("type", type);
        requestParams.put("mac", mac);
        requestParams.put("areaCode", city);
        requestParams.put("accountID", account);
        requestParams.put("serialNum", thirdId);
        requestParams.put("cardOutID", cardId);
        requestParams.put("softVersion", omcVersion);
        requestParams.put("hardVersion", launcherVersion);
        if (isForce) {
            requestParams.put("isTest", TRUE);
        }else {
            requestParams.put("isTest", FALSE);
        }
        OMCLauncherCallback omcCallback = new OMCLauncherCallback() {
            @Override
            public void onError(OMCLauncherCall omcCall, OMCError error) {
                if (launcherApiCallback != null) {
                    launcherApiCallback.onError(omcCall, error);
                }
            }

            @Override
            public void onResponse(OMCLauncherCall omcCall, ArrayMap dataMap) {
                // The list is read from the "uiStyles" entry of the response map.
                List<UiStyleV3> response = OMCJsonUtils.toOMCList(dataMap, "uiStyles", UiStyleV3.class);
                if (launcherApiCallback != null) {
                    launcherApiCallback.onResponse(response);
                }
            }
        };
        OMCLauncherCall call = OMCLauncherClient.getHolder().omcLauncherRequest("getUiStyleV3", requestParams, OMCLauncherClient.GET, omcCallback);
        return new LauncherApiCall(call);
    }

    /**
     * Requests user information with the common location and device parameters. The whole response
     * is converted into one UserInfoV3.
     */
    public static LauncherApiCall getUserInfoV3(String cardId, String locationCode, String type,
                                                String model, String mac, String city, String account, String thirdId,
                                                String omcVersion, String launcherVersion, boolean isForce, final LauncherApiCallback<UserInfoV3> launcherApiCallback) {
        Map<String, String> requestParams = new ArrayMap<>();
        requestParams.put("locationCode", locationCode);
        requestParams.put("model", model);
        requestParams.put("type", type);
        requestParams.put("mac", mac);
        requestParams.put("areaCode", city);
        requestParams.put("accountID", account);
        requestParams.put("serialNum", thirdId);
        requestParams.put("cardOutID", cardId);
        requestParams.put("softVersion", omcVersion);
        requestParams.put("hardVersion", launcherVersion);
        if (isForce) {
            requestParams.put("isTest", TRUE);
        }else {
            requestParams.put("isTest", FALSE);
        }
        OMCLauncherCallback omcCallback = new OMCLauncherCallback() {
            @Override
            public void onError(OMCLauncherCall omcCall, OMCError error) {
                if (launcherApiCallback != null) {
                    launcherApiCallback.onError(omcCall, error);
                }
            }

            @Override
            public void onResponse(OMCLauncherCall omcCall, ArrayMap dataMap) {
                // No list key is used here. The entire map becomes the bean, and the conversion
                // runs even if the callback is null.
                UserInfoV3 response = OMCJsonUtils.toOMCObject(dataMap, UserInfoV3.class);
                if (launcherApiCallback != null) {
                    launcherApiCallback.onResponse(response);
                }
            }
        };
        OMCLauncherCall call = OMCLauncherClient.getHolder().omcLauncherRequest("getUserInfoV3", requestParams, OMCLauncherClient.GET, omcCallback);
        return new LauncherApiCall(call);
    }
}
