/*
 * Builds requests for two live-channel APIs: a filtered channel list, and a lookup by channel IDs.
 * Each public entry method replaces the parameter map for its API name, then calls request with
 * that name. The overrides switch on getMethod() to choose, per API name, the HTTP method,
 * response root keys, element class and parameter map. Both APIs share the same root keys and
 * LiveChannelGD element type, so they differ only in HTTP method and parameters.
 */
package com.brirevio.www.omcsdk.omcapi;

import androidx.collection.ArrayMap;

import com.brirevio.www.omcsdk.omcapi.bean.LiveChannelGD;

import java.util.List;
import java.util.Map;

public class OMCGDLiveAPI extends OMCCustomAPI {

    /**
     * Accepted values for the sortType argument of getChannelList; they are sent as the raw
     * strings shown.
     */
    public static final String SORT_TYPE_NAME = "0";
    public static final String SORT_TYPE_SCORE = "1";
    public static final String SORT_TYPE_STB = "2";

    /**
     * One parameter map per API name; its entry method replaces it wholesale, so values from an
     * earlier call never carry into the next.
     */
    private Map<String, String> mLive005Parameters;
    private Map<String, String> mLive030Parameters;

    public static final String API_NAME_CHANNEL_LIST = "ptl_ipvp_live_live005";
    public static final String API_NAME_CHANNEL_BY_ID = "ptl_ipvp_live_live030";

    @Override
    public int httpMethod() {

        switch (getMethod()) {
            case API_NAME_CHANNEL_LIST:
                return POST;
            case API_NAME_CHANNEL_BY_ID:
                return GET;
        }
        // Any API name not handled above falls back to POST rather than to the superclass choice.
        return POST;
    }

    @Override
    public String[] dataRootKey() {
        switch (getMethod()) {
            case API_NAME_CHANNEL_LIST:
            case API_NAME_CHANNEL_BY_ID:
                return new String[]{"data", "channelInfos"};
        }

        return super.dataRootKey();
    }

    @Override
    public Class dataClass() {
        switch (getMethod()) {
            case API_NAME_CHANNEL_LIST:
            case API_NAME_CHANNEL_BY_ID:
                return LiveChannelGD.class;
        }
        return super.dataClass();
    }

    @Override
    public Map<String, String> parameters() {
        switch (getMethod()) {
            case API_NAME_CHANNEL_LIST:
                // Created empty on first access, so a caller reading parameters() before
                // getChannelList gets an empty map instead of null.
                if (this.mLive005Parameters == null) {
                    this.mLive005Parameters = new ArrayMap<>();
                }
                return this.mLive005Parameters;
            case API_NAME_CHANNEL_BY_ID:
                if (this.mLive030Parameters == null) {
                    this.mLive030Parameters = new ArrayMap<>();
                }
                return this.mLive030Parameters;
        }
        return super.parameters();
    }

    /**
     * @param start       开始下标
     * @param end         结束下标
     * @param sortType    排序方式
     * @param channelName 频道名称
     * @param programName 节目名称
     * @param categoryId  分类id
     * @param ottCallBack 回调
     */
    public OMCApiCall getChannelList(int start, int end, String sortType, String channelName, String programName, String categoryId, OMCApiCallback<List<LiveChannelGD>> ottCallBack) {
        // A fresh map is built on every call; a null channelName, programName or categoryId is
        // stored as a null value, not omitted.
        this.mLive005Parameters = new ArrayMap<>();
        this.mLive005Parameters.put("start", String.valueOf(start));
        this.mLive005Parameters.put("end", String.valueOf(end));
        this.mLive005Parameters.put("sortType", sortType);
        this.mLive005Parameters.put("channelName", channelName);
        this.mLive005Parameters.put("programName", programName);
        this.mLive005Parameters.put("categoryID", categoryId);
        return request(API_NAME_CHANNEL_LIST, ottCallBack);
    }

    /**
     * @param channelUniqueIDs 频道id
     * @param ottCallBack      回调
     */
    public OMCApiCall getChannelById(List<String> channelUniqueIDs, OMCApiCallback<List<LiveChannelGD>> ottCallBack) {
        // A null list is sent as an empty channelUniqueIDs value rather than failing.
        if (channelUniqueIDs == null) {
            return getChannelById("", ottCallBack);
        }
        StringBuilder channelIds = new StringBuilder();
        for (int i = 0; i < channelUniqueIDs.size(); i++) {
            channelIds.append(channelUniqueIDs.get(i));
            // A comma goes only between items, so ["a", "b", "c"] yields "a,b,c"; one item gives
            // no comma, and an empty list gives "".
            if (i != channelUniqueIDs.size() - 1) {
                channelIds.append(",");
            }
        }
        return getChannelById(channelIds.toString(), ottCallBack);
    }

    public OMCApiCall getChannelById(String channelIds, OMCApiCallback<List<LiveChannelGD>> ottCallBack) {
        this.mLive030Parameters = new ArrayMap<>();
        this.mLive030Parameters.put("channelUniqueIDs", channelIds);
        return request(API_NAME_CHANNEL_BY_ID, ottCallBack);
    }
}
