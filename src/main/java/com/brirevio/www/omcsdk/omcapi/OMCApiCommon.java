/*
 * Wraps common portal requests for server time, locations, configuration, the portal key and
 * resolutions. Each method puts its arguments into a parameter map, wraps the caller's
 * OMCApiCallback in an OMCPortalCallback that converts the response map, sends the named portal
 * API through the shared OMCPortalClient, and returns an OMCApiCall for cancelling. Two requests
 * also change shared state before answering: server time updates DateUtil's clock offset and time
 * zone, and the portal key is stored in OMCPortalParameter.
 */
package com.brirevio.www.omcsdk.omcapi;

import androidx.collection.ArrayMap;

import com.brirevio.www.omcsdk.omcapi.bean.Location;
import com.brirevio.www.omcsdk.omcapi.bean.Resolution;
import com.brirevio.www.omcsdk.omcapi.bean.ServerTime;
import com.brirevio.www.omcsdk.omcportal.OMCPortalCall;
import com.brirevio.www.omcsdk.omcportal.OMCPortalCallback;
import com.brirevio.www.omcsdk.omcportal.OMCPortalClient;
import com.brirevio.www.omcsdk.omcutils.DateUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;
import com.brirevio.www.omcsdk.omcutils.OMCJsonUtils;
import com.brirevio.www.omcsdk.omcutils.OMCPortalParameter;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class OMCApiCommon {
    /**
     * 获取portal服务器的时间戳
     * @param type（0-毫秒级时间戳    1-秒级时间戳    
     *           2-按照UTC标准获得当前时间    3-格式：20150714034256）
     * @param apiCallback
     * @return
     */
    public static OMCApiCall omcGetServerTime(String type, final OMCApiCallback<ServerTime> apiCallback){
        Map<String, String> params = new ArrayMap<>();
        // type is sent unchanged as dateFormat, with no check against the documented values.
        params.put("dateFormat", type);

        OMCPortalCallback callback = new OMCPortalCallback() {
            @Override
            public void onResponse(OMCPortalCall omcPortalCall, ArrayMap map) {
                // A response that cannot be converted to ServerTime is reported as a portal error
                // rather than passed on as null.
                ServerTime serverTime = OMCJsonUtils.toOMCObject(map, ServerTime.class);
                if (serverTime == null) {
                    apiCallback.onError(OMCError.getPortalError("server time is null!"));
                    return;
                }
                // A missing or non-positive timestamp is derived from the serverTime text: the
                // parsed date's milliseconds divided by 1000 give seconds, so 5000 ms becomes 5;
                // unparseable text leaves it non-positive.
                if(serverTime.getTimestamp()<=0) {
                    Date date = DateUtil.getInstance().getPortalTypeTime(serverTime.getServerTime());
                    if(date != null){
                        serverTime.setTimestamp(date.getTime()/1000);
                    }
                }
                // The offset to the local clock is stored only for a positive timestamp, so an
                // unusable server time leaves the earlier offset in place.
                if (serverTime.getTimestamp() > 0) {
                    DateUtil.getInstance().setTimeDifference(serverTime.getTimestamp() - DateUtil.getCurrentTime());
                }
                // The time zone is updated from absoluteTime on every converted response, even
                // when no timestamp was found.
                DateUtil.getInstance().setServerTimeZone(serverTime.getAbsoluteTime());
                apiCallback.onResponse(serverTime);
            }

            @Override
            public void onError(OMCPortalCall omcPortalCall, OMCError e) {
                apiCallback.onError(e);
            }
        };

        OMCPortalCall portalCall = OMCPortalClient.getInstance().OMCPortalRequest("ptl_ipvp_cmn_cmn007", params, callback);
        return new OMCApiCall(portalCall);
    }

    /**
     * 获取portal服务器配置的城市列表
     * @param locationName：城市名称，模糊搜索
     * @param countyName：行政单位，模糊搜索
     * @param apiCallback
     * @return
     */
    public static OMCApiCall getLocationList(String locationName, String countyName, final OMCApiCallback<List<Location>> apiCallback){
        Map<String, String> params = new ArrayMap<>();
        // Null names are stored in the map unchanged.
        params.put("locationName", locationName);
        params.put("countyName", countyName);

        OMCPortalCallback callback = new OMCPortalCallback() {
            @Override
            public void onResponse(OMCPortalCall omcPortalCall, ArrayMap map) {
                // Reads the list under the locations key of the response.
                List<Location> list = OMCJsonUtils.toOMCList(map, "locations", Location.class);
                apiCallback.onResponse(list);
            }

            @Override
            public void onError(OMCPortalCall omcPortalCall, OMCError e) {
                apiCallback.onError(e);
            }
        };

        OMCPortalCall portalCall = OMCPortalClient.getInstance().OMCPortalRequest("ptl_ipvp_cmn_cmn006", params, callback);
        return new OMCApiCall(portalCall);
    }

    /**
     * 门户配置的一些配置信息。默认获取所有配置信息。
     * @param apiCallback
     * @return
     */
    public static OMCApiCall getConfig(final OMCApiCallback<Map> apiCallback) {
        // Type 0 requests every configuration type.
        return getConfig("0", apiCallback);
    }

    /**
     * 门户配置的一些配置信息。
     * @param type mapping - 跳转的二级映射关系
     * 		icon - 频道图标上传
     * 		background - 频道背景图上传
     * 		clientlogo - 登录页logo设置
     * 		url - 门户内置图上传
     * 		video - 视频上传
     * 		cmslist - cms列表
     * 		0 - 所有类型
     * @param apiCallback
     * @return
     */
    public static OMCApiCall getConfig(String type, final OMCApiCallback<Map> apiCallback){
        Map<String, String> params = new ArrayMap<>();
        params.put("what", type);

        OMCPortalCallback callback = new OMCPortalCallback() {
            @Override
            public void onResponse(OMCPortalCall omcPortalCall, ArrayMap map) {
                // The raw response map is passed on without conversion.
                apiCallback.onResponse(map);
            }

            @Override
            public void onError(OMCPortalCall omcPortalCall, OMCError e) {
                apiCallback.onError(e);
            }
        };

        OMCPortalCall portalCall = OMCPortalClient.getInstance().OMCPortalRequest("ptl_ipvp_cmn_cmn004", params, callback);
        return new OMCApiCall(portalCall);
    }

    /**
     * 获取portal的key，Portal加密时使用
     * @param apiCallback
     * @return
     */
    public static OMCApiCall getPortalKey(final OMCApiCallback<String> apiCallback) {
        ArrayMap<String, String> params = new ArrayMap<>();
        OMCPortalCallback portalCallback = new OMCPortalCallback() {
            @Override
            public void onResponse(OMCPortalCall omcPortalCall, ArrayMap map) {
                // The key is stored in OMCPortalParameter before the callback runs, so code
                // reacting to onResponse already sees it; a missing key leaves the stored value
                // unchanged and reports a portal error.
                if (map.get("portalKey") != null) {
                    OMCPortalParameter.getInstance().setPortalKey(map.get("portalKey").toString());
                    apiCallback.onResponse(map.get("portalKey").toString());
                } else {
                    apiCallback.onError(OMCError.getPortalError("portal key is null"));
                }
            }

            @Override
            public void onError(OMCPortalCall omcPortalCall, OMCError e) {
                apiCallback.onError(e);
            }
        };
        OMCPortalCall portalCall = OMCPortalClient.getInstance().OMCPortalRequest("ptl_ipvp_cmn_cmn015",params,portalCallback);
        return new OMCApiCall(portalCall);
    }

    /**
     * 获取默认设置的分辨率
     * @param apiCallback
     * @return
     */
    public static OMCApiCall getResolutions(final OMCApiCallback<List<Resolution>> apiCallback) {
        ArrayMap<String, String> params = new ArrayMap<>();
        OMCPortalCallback portalCallback = new OMCPortalCallback() {
            @Override
            public void onResponse(OMCPortalCall omcPortalCall, ArrayMap map) {
                // Reads the list under the resolutions key; the request adds no parameters of its
                // own.
                List<Resolution> list = OMCJsonUtils.toOMCList(map, "resolutions" , Resolution.class);
                apiCallback.onResponse(list);
            }

            @Override
            public void onError(OMCPortalCall omcPortalCall, OMCError e) {
                apiCallback.onError(e);
            }
        };
        OMCPortalCall portalCall = OMCPortalClient.getInstance().OMCPortalRequest("ptl_ipvp_cmn_cmn009", params, portalCallback);
        return new OMCApiCall(portalCall);
    }
}
