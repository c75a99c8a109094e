/*
 * Holds process-wide player settings in one lazily created instance: the preferred bitrate type, a
 * table from resolution id to bitrate string, preview and timeshift values, and the custom player
 * view class name. Bitrate types 0 to 4 and their string forms "0" to "4" are converted in both
 * directions by getBitrate and getPlayerBitrateTypeWithBitrate. setPlayerBitrateResolutionsMap
 * must fill the table before the lookup and URL-picking methods can use it. Until then those
 * methods fall back to the preferred type or to the first URL offered.
 */
package com.brirevio.www.omcsdk.omcplayer.playerutils;

import com.brirevio.www.omcsdk.omcapi.bean.Resolution;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OMCPlayerSettings {
    private final static String TAG = "OMCPlayerSettings";

    /**
     * Each string is the decimal form of the matching PLAYER_BITRATE_ constant, which lets table
     * bitrates be parsed and compared as numbers in getPlayUrlMapWithBitrate.
     */
    public static final String AUTO_STR = "0";
    public static final String LD_STR = "1";
    public static final String SD_STR = "2";
    public static final String HD_STR = "3";
    public static final String FHD_STR = "4";

    public static final int PLAYER_BITRATE_AUTO = 0;
    public static final int PLAYER_BITRATE_LD = 1;
    public static final int PLAYER_BITRATE_SD = 2;
    public static final int PLAYER_BITRATE_HD = 3;
    public static final int PLAYER_BITRATE_FHD = 4;

    /**
     * With SOURCE retention the annotation only marks int parameters as bitrate types in source
     * and is gone after compilation, so nothing checks the value at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PLAYER_BITRATE_TYPE {
    }

    /**
     * Preferred bitrate type, HD (3) unless changed; every lookup that cannot resolve a bitrate
     * falls back to this value.
     */
    int mPriorityBitrate = PLAYER_BITRATE_HD;
    /**
     * Table from resolution id to bitrate string. It is null until setPlayerBitrateResolutionsMap
     * first runs, and every reader treats null and empty the same way.
     */
    ConcurrentHashMap<String, String> mVideoResolutions;

    private boolean canPreview = true;
    /**
     * Returned by getTimeshiftTotal until setTimeshiftTotal replaces it; the setter accepts any
     * int without a range check.
     */
    private int timeshiftTotal = 14400;           //默认时移总时长
    private int previewDuration = 60;             //默认预览的时长

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private boolean single;
    /**
     * 自定义播放器的类名，默认为OMCImplPlayer
     */
    private String playerViewClassName;

    /**
     * The default class name goes through the setter, so it is logged the same way as a later
     * override.
     */
    private OMCPlayerSettings() {
        setPlayerViewClassName("com.brirevio.www.omcsdk.omcplayer.baseplayer.OMCImplPlayer");
    }

    public static OMCPlayerSettings getInstance() {
        return OMCPlayerSettings.Holder.instance;
    }

    /**
     * The holder class is initialized only on the first getInstance call, and JVM class
     * initialization yields exactly one instance even with concurrent callers.
     */
    private static final class Holder {
        private static final OMCPlayerSettings instance = new OMCPlayerSettings();
    }

    public boolean isSingle() {
        return single;
    }

    public void single(boolean single) {
        this.single = single;
    }

    /**
     * Rebuilds the table from scratch rather than merging, so ids from an earlier call disappear.
     * resolutions must not be null, and each bitrate must parse as an int; otherwise
     * NumberFormatException escapes after the table has already been cleared. Entries with a
     * negative bitrate are dropped, so such ids later resolve to the preferred type.
     */
    public void setPlayerBitrateResolutionsMap(List<Resolution> resolutions) {
        LogUtil.d(TAG, "设置视频码率:" + resolutions);
        if (mVideoResolutions == null) {
            mVideoResolutions = new ConcurrentHashMap<>();
        } else {
            mVideoResolutions.clear();
        }
        for (Resolution res : resolutions) {
            Integer bitrate = Integer.valueOf(Integer.parseInt(res.getBitrate()));
            if (bitrate >= 0) {
                mVideoResolutions.put(res.getId(), res.getBitrate());
            }
        }
        LogUtil.d(TAG, "完成设置后的视频码率:" + mVideoResolutions);
    }

    @Deprecated
    public void setPrivorityBitrate(int bitrate) {
        mPriorityBitrate = bitrate;
    }

    /**
     * 设置播放默认的码率
     *
     * @param bitrateType 码率类型
     */
    public void setPriorityBitrate(@PLAYER_BITRATE_TYPE int bitrateType) {
        LogUtil.d(TAG, "设置默认码率:" + bitrateType);
        mPriorityBitrate = bitrateType;
    }

    @Deprecated
    public int getPrivorityBitrate() {
        return mPriorityBitrate;
    }

    public int getPriorityBitrate() {
        return mPriorityBitrate;
    }

    public int getPlayerBitrateTypeWithResolutionId(String resolutionId) {
        // With no table the preferred type is returned. With a table, an unknown id yields null,
        // which getPlayerBitrateTypeWithBitrate also turns into the preferred type.
        int bitrateType = mPriorityBitrate;
        String playBitrate = null;
        if (mVideoResolutions != null && mVideoResolutions.size() > 0) {
            playBitrate = mVideoResolutions.get(resolutionId);
            return getPlayerBitrateTypeWithBitrate(playBitrate);
        }
        return bitrateType;
    }

    /**
     * 码率字符串范围：[0, 1, 2, 3, 4]，0表示AUTO，
     * 无法识别时返回默认码率类型
     */
    public int getPlayerBitrateTypeWithBitrate(String bitrate) {
        // Only exact strings match. For example, with preferred HD, "1" returns 1, while "03" or
        // "5" fall through every branch and return 3.
        int bitrateType = mPriorityBitrate;
        if (bitrate == null) {
            return bitrateType;
        } else if (bitrate.equals(AUTO_STR)) {
            bitrateType = PLAYER_BITRATE_AUTO;
        } else if (bitrate.equals(LD_STR)) {
            bitrateType = PLAYER_BITRATE_LD;
        } else if (bitrate.equals(SD_STR)) {
            bitrateType = PLAYER_BITRATE_SD;
        } else if (bitrate.equals(HD_STR)) {
            bitrateType = PLAYER_BITRATE_HD;
        } else if (bitrate.equals(FHD_STR)) {
            bitrateType = PLAYER_BITRATE_FHD;
        }
        return bitrateType;
    }

    /**
     * 按照码率获取码率数组中清晰度最适合的播放链接
     *
     * @param playurls list of map{resolutionId:playUrl}
     * @param bitrate 期望的码率
     */
    public Map<String, String> getPlayUrlMapWithBitrate(List<Map<String, String>> playurls, String bitrate) {
        // The result holds at most one resolutionId-to-url pair and is empty only when no list is
        // given.
        Map<String, String> mapWith1Url = new HashMap<>();
        if (playurls == null || playurls.size() <= 0) {
            return mapWith1Url;
        }
        String resolutionId = null;
        String playUrl = null;
        for (Map<String, String> playurlMap : playurls) {
            // Only the first entry of each map is read. Each map must hold at least one entry,
            // since iterator().next() throws NoSuchElementException on an empty one.
            Map.Entry<String, String> entry = playurlMap.entrySet().iterator().next();
            // The first map always becomes the starting candidate, even without a table, and is
            // never compared with the wanted bitrate itself.
            if (resolutionId == null) {
                resolutionId = entry.getKey();
                playUrl = entry.getValue();
                mapWith1Url.clear();
                mapWith1Url.put(resolutionId, playUrl);
                continue;
            }
            // Without a table no later entry can be compared, so the first URL is returned.
            if (mVideoResolutions == null || mVideoResolutions.size() <= 0) {
                continue;
            }
            String playurlBitrate = mVideoResolutions.get(resolutionId);
            String newUrlBitrate = mVideoResolutions.get(entry.getKey());
            // An exact string match returns at once, before any distance check. With a wanted
            // bitrate of "0", this is the only way an AUTO entry can be chosen, because the check
            // below skips non-positive bitrates.
            if (bitrate != null && newUrlBitrate != null && bitrate.equals(newUrlBitrate)) { //如果有和期望码率相同的地址，直接返回
                resolutionId = entry.getKey();
                playUrl = entry.getValue();
                mapWith1Url.clear();
                mapWith1Url.put(resolutionId, playUrl);
                return mapWith1Url;
            }
            if (playurlBitrate == null || newUrlBitrate == null) {
                continue;
            }
            int intPlayurlBitrate = -1;
            int intNewUrlBitrate = -1;
            int priorityBitrate = -1;
            try {
                intPlayurlBitrate = Integer.parseInt(playurlBitrate);
                intNewUrlBitrate = Integer.parseInt(newUrlBitrate);
                // A null or non-numeric wanted bitrate throws here, so the entry is skipped. With
                // a null bitrate, exact matches are also ruled out, and the first URL is returned.
                priorityBitrate = Integer.parseInt(bitrate);
            } catch (Exception e) {
                LogUtil.v("", "getPlayUrlWithPriorityBitrate bitrate could not prase to int");
                continue;
            }
            if (intPlayurlBitrate < 0 || intNewUrlBitrate <= 0) {
                continue;
            }
            // Worked example: wanted "3", table {a:"1", b:"4", c:"2"}, list [a, b, c]. a is the
            // seed with distance 2. b has distance 1, which is less than 2, so b replaces it. c
            // also has distance 1, which is not less than 1, so b stays. Ties keep the earlier
            // candidate.
            int newUrlDistance = Math.abs(intNewUrlBitrate - priorityBitrate);
            int playurlDistance = Math.abs(intPlayurlBitrate - priorityBitrate);
            if (newUrlDistance < playurlDistance) {
                resolutionId = entry.getKey();
                playUrl = entry.getValue();
                mapWith1Url.clear();
                mapWith1Url.put(resolutionId, playUrl);
            }
        }
        return mapWith1Url;
    }

    /**
     * 获取设置的默认码率中最接近的播放链接
     *
     * @param playurls list of map{resolutionId:playUrl}
     */
    @Deprecated
    public Map<String, String> getPlayUrlMapWithPrivorityBitrate(List<Map<String, String>> playurls) {
        return getPlayUrlMapWithBitrate(playurls, getBitrate(mPriorityBitrate));
    }

    /**
     * 获取设置的默认码率中最接近的播放链接
     *
     * @param playurls list of map{resolutionId:playUrl}
     */
    public Map<String, String> getPlayUrlMapWithPriorityBitrate(List<Map<String, String>> playurls) {
        // The preferred type is turned into its string first; a type outside 0 to 4 becomes "0"
        // through getBitrate.
        return getPlayUrlMapWithBitrate(playurls, getBitrate(mPriorityBitrate));
    }

    /**
     * 获取自定义码率中最接近的播放链接
     *
     * @param playurls      list of map{resolutionId:playUrl}
     * @param bitrateType 自定义码率
     */
    public Map<String, String> getPlayUrlMapWithBitrateType(List<Map<String, String>> playurls, @PLAYER_BITRATE_TYPE int bitrateType) {
        // Same conversion as the preferred-type variant, but applied to the caller's type.
        return getPlayUrlMapWithBitrate(playurls, getBitrate(bitrateType));
    }

    public int getTimeshiftTotal() {
        return timeshiftTotal;
    }

    public void setTimeshiftTotal(int timeshiftTotal) {
        LogUtil.d(TAG, "设置默认时移时长:" + timeshiftTotal);
        this.timeshiftTotal = timeshiftTotal;
    }

    public boolean canPreview() {
        return canPreview;
    }

    /**
     * 是否需要开启预览功能
     *
     * @param bool 默认为true
     */
    public void enablePreview(boolean bool) {
        this.canPreview = bool;
    }

    public int getPreviewDuration() {
        return previewDuration;
    }

    public void setPreviewDuration(int previewDuration) {
        LogUtil.d(TAG, "设置默认预览时长:" + previewDuration);
        this.previewDuration = previewDuration;
    }

    public void setPlayerViewClassName(String playerViewClassName) {
        LogUtil.d(TAG, "设置自定义播放器:" + playerViewClassName);
        this.playerViewClassName = playerViewClassName;
    }

    public String getPlayerViewClassName() {
        return playerViewClassName;
    }

    //获取一个地址中所有的码率
    public List<String> getBitrateListByUrlAll(List<Map<String, String>> playUrls) {
        // Unlike getPlayUrlMapWithBitrate, every key of every map is read. Null or empty maps and
        // ids missing from the table are skipped, and duplicates are kept, so the list can be
        // shorter or longer than playUrls.
        List<String> list = new ArrayList<>();
        if (playUrls == null) return list;
        if (playUrls.size() <= 0) return list;
        String bitrate = null;
        for (Map<String, String> playUrl : playUrls) {
            if (playUrl != null && playUrl.size() > 0) {
                for (String resolutionId : playUrl.keySet()) {
                    bitrate = getBitrateStrByResolutionId(resolutionId);
                    if (bitrate != null) list.add(bitrate);
                }
            }
        }
        return list;
    }

    private String getBitrateStrByResolutionId(String resolutionId) {
        if (resolutionId == null) return null;
        if (mVideoResolutions == null || mVideoResolutions.size() <= 0) return null;
        return mVideoResolutions.get(resolutionId);
    }


    public String getBitrate(@PLAYER_BITRATE_TYPE int bitrateType) {
        String bitrateStr = AUTO_STR;
        switch (bitrateType) {
            // The default label shares the AUTO branch, so any value outside 0 to 4, such as 7 or
            // -1, maps to "0".
            default:
            case PLAYER_BITRATE_AUTO:
                bitrateStr = AUTO_STR;
                break;
            case PLAYER_BITRATE_LD:
                bitrateStr = LD_STR;
                break;
            case PLAYER_BITRATE_SD:
                bitrateStr = SD_STR;
                break;
            case PLAYER_BITRATE_HD:
                bitrateStr = HD_STR;
                break;
            case PLAYER_BITRATE_FHD:
                bitrateStr = FHD_STR;
                break;
        }
        return bitrateStr;
    }
}
