/*
 * Helpers for play URLs: they pick one URL for a bitrate type from the per-resolution maps, and
 * they remove or append query parameters by plain string handling.
 */
package com.brirevio.www.omcsdk.omcplayer.playerutils;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

/**
 * 播放地址工具
 */
public class OMCPlayerTools {

    /**
     * 按码率类型取播放地址
     * @param urlMaps list of map{resolutionId:playUrl}
     * @param bitrateType 码率类型
     * @return 播放地址，没有时为空串
     */
    public static String getUrl(List<Map<String, String>> urlMaps, int bitrateType) {
        Map<String, String> urlMap = OMCPlayerSettings.getInstance().getPlayUrlMapWithBitrateType(urlMaps, bitrateType);
        // The settings return a map for the bitrate type, and only its first value is used; an
        // empty map yields an empty string, never null.
        return urlMap.isEmpty() ? "" : urlMap.values().iterator().next();
    }

    /**
     * 移除地址中的请求参数key=value
     */
    public static String removeUrlQureyWithQuryKey(String url, String key) {
        int index = url == null ? -1 : url.indexOf('?');
        if (index < 0 || TextUtils.isEmpty(key)) {
            return url;
        }
        StringBuilder query = new StringBuilder();
        for (String param : url.substring(index + 1).split("&")) {
            // Skips empty pieces (from "&&" or a trailing "&"), a bare key and key=value, but
            // keeps keys that only start with key. For example, removing offset from
            // a?offset=1&offsetx=2 leaves a?offsetx=2.
            if (param.isEmpty() || param.equals(key) || param.startsWith(key + "=")) {
                continue;
            }
            query.append(query.length() == 0 ? "" : "&").append(param);
        }
        // When no parameter remains, the "?" is dropped too, so a?offset=1 becomes a.
        return query.length() == 0 ? url.substring(0, index) : url.substring(0, index + 1) + query;
    }

    /**
     * 在地址后拼接请求参数，如offset=120
     */
    public static String addUrlQueryWithQueryStr(String url, String query) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(query)) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? "?" : "&") + query;
    }
}
