/*
 * Wraps the portal's live-TV requests behind static methods. Each method builds a string parameter
 * map, sends it through the shared OMCPortalClient instance under a fixed request code, and
 * returns an OMCApiCall around the resulting portal call. Each method's callback turns a
 * successful response into a typed bean list by reading one key of the response map. It passes
 * portal errors to the caller's OMCApiCallback unchanged. The two sort enums carry the string code
 * written into the sortType parameter, and the class keeps no state of its own, so the methods can
 * be called in any order.
 */
package com.brirevio.www.omcsdk.omcapi;

import androidx.collection.ArrayMap;

import com.brirevio.www.omcsdk.omcapi.bean.CurrentEpg;
import com.brirevio.www.omcsdk.omcapi.bean.Epg;
import com.brirevio.www.omcsdk.omcapi.bean.LiveCategory;
import com.brirevio.www.omcsdk.omcapi.bean.LiveChannel;
import com.brirevio.www.omcsdk.omcportal.OMCPortalCall;
import com.brirevio.www.omcsdk.omcportal.OMCPortalCallback;
import com.brirevio.www.omcsdk.omcportal.OMCPortalClient;
import com.brirevio.www.omcsdk.omcutils.OMCError;
import com.brirevio.www.omcsdk.omcutils.OMCJsonUtils;

import java.util.List;
import java.util.Map;

/**
 * 提供直播相关API接口：
 * 直播分类列表获取{@link #getLiveCategories(OMCApiCallback)},
 * 直播频道列表获取{@link #getChannelList(int, int, ChannelListSortType, String, String, String, OMCApiCallback)},
 * 直播频道列表及当前节目获取{@link #getCurrentEPG(int, int, EPGListSortType, String, String, String, OMCApiCallback)},
 * 频道预告节目列表获取{@link #getEpgs(String, String, String, OMCApiCallback)}
 */
public class OMCApiLive {

    /**
     * Sort order for the channel list request; each constant carries the code sent as sortType,
     * for example STB sends "2".
     */
    public enum ChannelListSortType {
        /**
         * 按名称排序
         */
        NAME("0"),
        /**
         * 按分数排序
         */
        SCORE("1"),
        /**
         * 按频道号排序
         */
        STB("2");

        /**
         * Code written into the sortType parameter; the request methods read it directly from the
         * constant.
         */
        private String type;

        ChannelListSortType(String type) {
            this.type = type;
        }
    }

    /**
     * Sort order for the current-programme request, using the same codes as the first two channel
     * sort types.
     */
    public enum EPGListSortType {
        /**
         * 按名称排序
         */
        NAME("0"),
        /**
         * 按分数排序
         */
        SCORE("1");

        private String type;

        EPGListSortType(String type) {
            this.type = type;
        }
    }

    /**
     * <p>
     * 获取直播分类列表
     * </p>
     * @param apiCallback
     * 结果回调
     */
    public static OMCApiCall getLiveCategories(final OMCApiCallback<List<LiveCategory>> apiCallback) {
        // The category request takes no parameters of its own, so the map is left empty.
        ArrayMap<String, String> parameters = new ArrayMap<String, String>();

        OMCPortalCallback callback = new OMCPortalCallback() {
            @Override
            public void onResponse(OMCPortalCall call, ArrayMap response) {
                // The categories are read from the liveCategoryList key of the response and passed
                // on without further checks.
                List<LiveCategory> categories = OMCJsonUtils.toOMCList(response, "liveCategoryList",
                        LiveCategory.class);
                apiCallback.onResponse(categories);
            }

            @Override
            public void onError(OMCPortalCall call, OMCError error) {
                apiCallback.onError(error);
            }
        };
        // The request code selects the portal operation, and the portal call is wrapped in the
        // OMCApiCall handle that every API method returns.
        OMCPortalCall call = OMCPortalClient.getInstance().OMCPortalRequest("ptl_ipvp_live_live003",
                parameters, callback);
        return new OMCApiCall(call);
    }

    /**
     * <p>
     * 获取直播频道列表
     * </p>
     * @param start
     * 频道起始位置（小于零时，忽略获取）
     * @param end
     * 频道结束位置（小于零时，忽略获取）
     * @param sortType
     * 频道排序类型
     * @param channelName
     * 按指定频道名称进行查找（不传则查找全部）
     * @param programName
     * 按指定节目名称进行查找（不传则查找全部）
     * @param categoryID
     * 按指定分类ID查找（不传则查找全部）
     * @param apiCallback
     * 结果回调
     */
    public static OMCApiCall getChannelList(int start, int end, ChannelListSortType sortType, String channelName,
                                        String programName, String categoryID, final OMCApiCallback<List<LiveChannel>> apiCallback) {
        Map<String, String> parameters = new ArrayMap<>();
        // A negative position is left out of the request rather than sent, so passing -1 for both
        // start and end sends no range at all.
        if (start >= 0) {
            parameters.put("start", String.valueOf(start));
        }
        if (end >= 0) {
            parameters.put("end", String.valueOf(end));
        }
        // sortType must not be null, because its code is read directly from the constant.
        parameters.put("sortType", sortType.type);
        // The name and category filters are put even when null; the documented meaning of an
        // omitted value is to match all.
        parameters.put("channelName", channelName);
        parameters.put("programName", programName);
        parameters.put("categoryID", categoryID);

        OMCPortalCallback callback = new OMCPortalCallback() {
            @Override
            public void onResponse(OMCPortalCall call, ArrayMap response) {
                // Channels come back under the channelInfos key.
                List<LiveChannel> channels = OMCJsonUtils.toOMCList(response, "channelInfos",
                        LiveChannel.class);
                apiCallback.onResponse(channels);
            }

            @Override
            public void onError(OMCPortalCall call, OMCError error) {
                apiCallback.onError(error);
            }
        };
        OMCPortalCall call = OMCPortalClient.getInstance().OMCPortalRequest("ptl_ipvp_live_live005",
                parameters, callback);
        return new OMCApiCall(call);
    }

    /**
     * <p>
     * 获取直播频道列表及当前节目
     * </p>
     * @param start
     * 频道起始位置
     * @param end
     * 频道结束位置
     * @param sortType
     * 频道排序类型
     * @param resolution
     * 频道简介和当前节目返还图片分辨率
     * @param categoryID
     * 分类ID
     * @param channelID
     * 频道ID
     * @param apiCallback
     * 结果回调
     */
    public static OMCApiCall getCurrentEPG(int start, int end, EPGListSortType sortType, String resolution,
                                           String categoryID, String channelID, final OMCApiCallback<List<CurrentEpg>> apiCallback) {
        Map<String, String> parameters = new ArrayMap<>();
        // Unlike getChannelList, the range is always sent, negative values included.
        parameters.put("start", String.valueOf(start));
        parameters.put("end", String.valueOf(end));
        // sortType is dereferenced here as well, so a null sort type cannot reach the request.
        parameters.put("sortType", sortType.type);
        parameters.put("resolution", resolution);
        parameters.put("categoryID", categoryID);
        parameters.put("channelID", channelID);

        OMCPortalCallback callback = new OMCPortalCallback() {
            @Override
            public void onResponse(OMCPortalCall call, ArrayMap response) {
                // The channels with their current programmes are read from the currentepgs key.
                List<CurrentEpg> epgs = OMCJsonUtils.toOMCList(response, "currentepgs",
                        CurrentEpg.class);
                apiCallback.onResponse(epgs);
            }

            @Override
            public void onError(OMCPortalCall call, OMCError error) {
                apiCallback.onError(error);
            }
        };
        OMCPortalCall call = OMCPortalClient.getInstance().OMCPortalRequest("ptl_ipvp_live_live007",
                parameters, callback);
        return new OMCApiCall(call);
    }

    /**
     * <p>
     * 获取直播频道未来预告节目列表
     * </p>
     * @param channelID
     * 频道ID
     * @param startTime
     * 开始时间
     * @param endTime
     * 结束时间
     * @param apiCallback
     * 结果回调
     */
    public static OMCApiCall getEpgs(String channelID, String startTime, String endTime, final OMCApiCallback<List<Epg>> apiCallback) {
        Map<String, String> parameters = new ArrayMap<>();
        // The channel and time window are sent exactly as the given strings, without any format
        // conversion.
        parameters.put("channelID", channelID);
        parameters.put("startTime", startTime);
        parameters.put("endTime", endTime);

        OMCPortalCallback callback = new OMCPortalCallback() {
            @Override
            public void onResponse(OMCPortalCall call, ArrayMap response) {
                // The schedule entries are read from the epgs key and forwarded as the result.
                List<Epg> epgs = OMCJsonUtils.toOMCList(response, "epgs", Epg.class);
                apiCallback.onResponse(epgs);
            }

            @Override
            public void onError(OMCPortalCall call, OMCError error) {
                apiCallback.onError(error);
            }
        };

        OMCPortalCall call = OMCPortalClient.getInstance().OMCPortalRequest("ptl_ipvp_live_live008",
                parameters, callback);
        return new OMCApiCall(call);
    }
}
