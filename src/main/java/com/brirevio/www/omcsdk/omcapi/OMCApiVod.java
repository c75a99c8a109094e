/*
 * Wraps the portal's video-on-demand requests: categories, a filtered and sorted program list, the
 * items of one program and a single program's details. Each static method fills a string parameter
 * map, sends it through the shared OMCPortalClient under its request code and returns an
 * OMCApiCall around the portal call. Its callback converts one key of the response into beans and
 * forwards errors unchanged. The three getVodEpisodes overloads share one request code: the
 * four-string overload delegates to the six-argument one with no column, and only the
 * three-argument overload omits episodeID.
 */
package com.brirevio.www.omcsdk.omcapi;

import androidx.collection.ArrayMap;

import com.brirevio.www.omcsdk.omcapi.bean.VodCategory;
import com.brirevio.www.omcsdk.omcapi.bean.VodProgram;
import com.brirevio.www.omcsdk.omcapi.bean.VodProgramItem;
import com.brirevio.www.omcsdk.omcportal.OMCPortalCall;
import com.brirevio.www.omcsdk.omcportal.OMCPortalCallback;
import com.brirevio.www.omcsdk.omcportal.OMCPortalClient;
import com.brirevio.www.omcsdk.omcutils.OMCError;
import com.brirevio.www.omcsdk.omcutils.OMCJsonUtils;

import java.util.List;
import java.util.Map;

public class OMCApiVod {

    /**
     * Sort order for getVodPrograms; each constant's code goes into sortType, for example
     * RECOMMEND sends "4".
     */
    public enum VodListSortType {
        /**
         * 按上架时间排序
         */
        SHELF_TIME("0"),
        /**
         * 按评分排序
         */
        SCORE("1"),
        /**
         * 按播出时间排序
         */
        SHOW_TIME("2"),
        /**
         * 按点击数排序
         */
        CLICK_NUMBER("3"),
        /**
         * 按推荐排序
         */
        RECOMMEND("4");

        private String type;

        VodListSortType(String type) {
            this.type = type;
        }
    }

    /**
     * <p>
     * 获取点播分类列表
     * </p>
     * @param apiCallback
     * 结果回调
     */
    public static OMCApiCall getCategories(final OMCApiCallback<List<VodCategory>> apiCallback) {
        // The category request takes no parameters, and the categories come back under the columns
        // key.
        ArrayMap<String, String> parameters = new ArrayMap<String, String>();

        OMCPortalCallback callback = new OMCPortalCallback() {
            @Override
            public void onResponse(OMCPortalCall call, ArrayMap response) {
                List<VodCategory> categories = OMCJsonUtils.toOMCList(response, "columns",
                        VodCategory.class);
                apiCallback.onResponse(categories);
            }

            @Override
            public void onError(OMCPortalCall call, OMCError error) {
                apiCallback.onError(error);
            }
        };
        OMCPortalCall call = OMCPortalClient.getInstance().OMCPortalRequest("ptl_ipvp_vod_vod008",
                parameters, callback);
        return new OMCApiCall(call);
    }

    /**
     * <p>
     * 点播列表查询或检索点播列表
     * </p>
     * @param start
     * 起始位置
     * @param end
     * 结束位置
     * @param columnID
     * 栏目Id
     * @param categoryId
     * 分类ID
     * @param programName
     * 节目名称
     * @param year
     * 年代
     * @param location
     * 地区
     * @param sortType
     * 节目排序方式
     * @param apiCallback
     * 结果回调
     */
    public static OMCApiCall getVodPrograms(int start, int end, String columnID, String categoryId,
                                        String programName, String year, String location, VodListSortType sortType,
                                        final OMCApiCallback<List<VodProgram>> apiCallback) {
        Map<String, String> parameters = new ArrayMap<>();
        // The range is always sent, and the remaining filters are put even when null.
        parameters.put("start", String.valueOf(start));
        parameters.put("end", String.valueOf(end));
        parameters.put("columnID", columnID);
        parameters.put("categoryID", categoryId);
        parameters.put("programName", programName);
        parameters.put("year", year);
        parameters.put("location", location);
        // sortType is dereferenced, so it must not be null.
        parameters.put("sortType", sortType.type);

        OMCPortalCallback callback = new OMCPortalCallback() {
            @Override
            public void onResponse(OMCPortalCall call, ArrayMap response) {
                // The program list is read from the programs key.
                List<VodProgram> programs = OMCJsonUtils.toOMCList(response, "programs",
                        VodProgram.class);
                apiCallback.onResponse(programs);
            }

            @Override
            public void onError(OMCPortalCall call, OMCError error) {
                apiCallback.onError(error);
            }
        };
        OMCPortalCall call = OMCPortalClient.getInstance().OMCPortalRequest("ptl_ipvp_vod_vod011",
                parameters, callback);
        return new OMCApiCall(call);
    }

    /**
     * <p>
     * 获取点播节目包括的影片信息列表
     * </p>
     * @param programID
     * 节目ID
     * @param assetID
     * 资产ID
     * @param providerID
     * 运营商ID
     * @param apiCallback
     * 结果回调
     */
    public static OMCApiCall getVodEpisodes(String programID, String assetID, String providerID,
                                        final OMCApiCallback<List<VodProgramItem>> apiCallback) {
        // This overload sends no episodeID and no columnID, unlike the overloads below.
        Map<String, String> parameters = new ArrayMap<>();
        parameters.put("programID", programID);
        parameters.put("assetID", assetID);
        parameters.put("providerID", providerID);

        OMCPortalCallback callback = new OMCPortalCallback() {
            @Override
            public void onResponse(OMCPortalCall call, ArrayMap response) {
                // Items are read from programItems, the same key the other overloads use.
                List<VodProgramItem> episodes = OMCJsonUtils.toOMCList(response, "programItems",
                        VodProgramItem.class);
                apiCallback.onResponse(episodes);
            }

            @Override
            public void onError(OMCPortalCall call, OMCError error) {
                apiCallback.onError(error);
            }
        };
        OMCPortalCall call = OMCPortalClient.getInstance().OMCPortalRequest("ptl_ipvp_vod_vod012",
                parameters, callback);
        return new OMCApiCall(call);
    }

    /**
     * <p>
     * 获取点播节目包括的影片信息列表
     * </p>
     * @param programID
     * 节目ID
     * @param assetID
     * 资产ID
     * @param providerID
     * 运营商ID
     * @param episodeID
     * 当前节目的episodeID
     * @param callback
     * 结果回调
     */
    public static OMCApiCall getVodEpisodes(String programID, String assetID, String providerID, String episodeID,
                                        final OMCApiCallback<List<VodProgramItem>> callback) {
        // Passes a null column, which the full overload then drops from the request.
        return getVodEpisodes(programID, assetID, providerID, episodeID, null, callback);
    }

    /**
     * <p>
     * 获取点播节目包括的影片信息列表
     * </p>
     * @param programID
     * 节目ID
     * @param assetID
     * 资产ID
     * @param providerID
     * 运营商ID
     * @param episodeID
     * 当前节目的episodeID
     * @param columnID
     * 栏目ID（为null时不传）
     * @param apiCallback
     * 结果回调
     */
    public static OMCApiCall getVodEpisodes(String programID, String assetID, String providerID, String episodeID,
                                        String columnID, final OMCApiCallback<List<VodProgramItem>> apiCallback) {
        Map<String, String> parameters = new ArrayMap<>();
        parameters.put("programID", programID);
        parameters.put("assetID", assetID);
        parameters.put("providerID", providerID);
        parameters.put("episodeID", episodeID);
        // columnID is the only optional field here: null leaves the key out, while a null
        // episodeID or other ID is still put.
        if (columnID != null) {
            parameters.put("columnID", columnID);
        }

        OMCPortalCallback callback = new OMCPortalCallback() {
            @Override
            public void onResponse(OMCPortalCall call, ArrayMap response) {
                List<VodProgramItem> episodes = OMCJsonUtils.toOMCList(response, "programItems",
                        VodProgramItem.class);
                apiCallback.onResponse(episodes);
            }

            @Override
            public void onError(OMCPortalCall call, OMCError error) {
                apiCallback.onError(error);
            }
        };
        OMCPortalCall call = OMCPortalClient.getInstance().OMCPortalRequest("ptl_ipvp_vod_vod012",
                parameters, callback);
        return new OMCApiCall(call);
    }

    /**
     * <p>
     * 获取点播节目包括的当前节目信息
     * </p>
     * @param programID
     * 节目ID
     * @param assetID
     * 资产ID
     * @param providerID
     * 运营商ID
     * @param apiCallback
     * 结果回调
     */
    public static OMCApiCall getVodProgramInfo(String programID, String assetID, String providerID,
                                           final OMCApiCallback<VodProgram> apiCallback) {
        Map<String, String> parameters = new ArrayMap<>();
        // Nulls become empty strings, so all three keys are always present in this request with a
        // non-null value.
        parameters.put("programID", programID == null ? "" : programID);
        parameters.put("assetID", assetID == null ? "" : assetID);
        parameters.put("providerID", providerID == null ? "" : providerID);

        OMCPortalCallback callback = new OMCPortalCallback() {
            @Override
            public void onResponse(OMCPortalCall call, ArrayMap response) {
                // The details sit under programinfo; anything other than a map there, including a
                // missing key, is reported as a portal JSON error.
                Object map = response.get("programinfo");
                if (map instanceof Map) {
                    // The value is looked up again and cast; it is the same object already checked
                    // above.
                    VodProgram program = OMCJsonUtils.toOMCObject((Map) response.get("programinfo"),
                            VodProgram.class);
                    apiCallback.onResponse(program);
                } else {
                    apiCallback.onError(OMCError.getPortalJsonError());
                }
            }

            @Override
            public void onError(OMCPortalCall call, OMCError error) {
                apiCallback.onError(error);
            }
        };
        OMCPortalCall call = OMCPortalClient.getInstance().OMCPortalRequest("ptl_ipvp_vod_vod013",
                parameters, callback);
        return new OMCApiCall(call);
    }
}
