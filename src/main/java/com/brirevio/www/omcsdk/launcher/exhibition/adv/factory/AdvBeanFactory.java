/*
 * Builds the advertisement module's beans, callbacks, manager, parser and request objects, so
 * callers depend only on interfaces. Its one piece of real logic is a round trip for version
 * records. getAdvVersionFormatString turns an IAdvVersion into a JSON string, and
 * getAdvVersion(String) reads such a string back into a new record through the five-argument
 * overload. The key constants are shared by both directions. The show data is not part of the
 * string, so a parsed record always has null data.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adv.factory;

import android.content.Context;
import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.exhibition.adv.AdvLog;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.adapter.IAdvDataParser;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.adapter.JsonAdvDataParser;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.bean.AdvShowData;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.bean.AdvertisementsBean;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.bean.AdvertisementsItem;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.bean.DefaultAdvViewConfiguration;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.bean.IAdvLoadConfiguration;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.bean.IAdvShowData;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.bean.IAdvViewConfiguration;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.bean.IAdvertisementsBean;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.callbacks.AdvFailure;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.callbacks.AdvSuccess;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.callbacks.IAdvFailure;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.callbacks.IAdvSuccess;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.load.AdvEvent;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.load.AdvRequest;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.load.AdvVersion;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.load.IAdvRequest;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.load.IAdvVersion;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.manager.AdvDataManager;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.manager.IAdvDataManager;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.AdvertisementsV3;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvBeanFactory {

    /**
     * JSON key for the version field. Renaming this or any other key constant makes previously
     * saved strings unreadable: the parser finds the old key missing and falls back to empty
     * values.
     */
    private static final String VERSION = "version";

    private static final String MD5 = "md5";

    private static final String END_TIME = "endTime";

    private static final String IS_FIRST_FILE_PATH = "isFirstFilePath";

    /**
     * The flag is written as the text "true" or "false" rather than as a JSON boolean, and the
     * parser compares only against FALSE.
     */
    private static final String TRUE = "true";

    private static final String FALSE = "false";

    public static IAdvSuccess createAdvSuccess(List<AdvertisementsItem> list, int duration) {
        return new AdvSuccess(list, duration);
    }

    public static IAdvFailure createAdvFailure() {
        return new AdvFailure();
    }

    public static IAdvDataManager<IAdvShowData> getAdvDataManager(IAdvLoadConfiguration configuration, Context context) {
        return new AdvDataManager(configuration, context);
    }

    public static IAdvShowData getShowData(int version, List<AdvertisementsItem> list) {
        return new AdvShowData(version, list);
    }

    public static IAdvViewConfiguration getDefaultAdvViewConfiguration(Context context) {
        return new DefaultAdvViewConfiguration(context);
    }

    public static IAdvRequest getAdvRequest(String tid) {
        return new AdvRequest(tid);
    }

    public static IAdvertisementsBean getAdvertisementsBean(AdvertisementsV3 item) {
        return new AdvertisementsBean(item);
    }

    public static IAdvVersion<IAdvShowData> getAdvVersion() {
        return new AdvVersion();
    }

    /**
     * Starts from a default AdvVersion and fills it through the setters, so every field of the
     * result comes from the arguments; callers that only restore metadata pass null for datas.
     */
    public static IAdvVersion<IAdvShowData> getAdvVersion(String version, String md5, Date endTime, boolean isFirstFilePath, IAdvShowData datas) {
        IAdvVersion<IAdvShowData> advVersion = getAdvVersion();
        advVersion.setVersion(version);
        advVersion.setMD5(md5);
        advVersion.setEndTime(endTime);
        advVersion.setData(datas);
        advVersion.setIsFirstFilePath(isFirstFilePath);
        return advVersion;
    }

    public static String getAdvVersionFormatString(IAdvVersion<IAdvShowData> showData) {
        if (showData == null) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // String.valueOf stores the version as text, which matches the optString call that
            // reads it back.
            String versionString = String.valueOf(showData.getVersion());
            jsonObject.put(VERSION, versionString);
            jsonObject.put(MD5, showData.getMD5());
            jsonObject.put(END_TIME, getEndTime(showData.getEndTime()));
            jsonObject.put(IS_FIRST_FILE_PATH, showData.isFirstFilePath() ? TRUE : FALSE);
        } catch (JSONException e) {
            AdvLog.e("AdvBeanFactory", "getAdvVersionFormatString AdvVersion 格式化异常", e);
            // Clearing the object makes any put failure produce an empty string instead of a
            // partly filled JSON text.
            jsonObject = null;
        }
        return jsonObject != null ? jsonObject.toString() : "";
    }

    private static String getEndTime(Date date) {
        if (date == null) return "";
        // Converts milliseconds to whole seconds and drops the remainder: 90500 ms is stored as
        // "90". A null date becomes "", which the reader turns back into null.
        String versionString = String.valueOf(date.getTime() / 1000);
        return versionString;
    }

    public static IAdvVersion<IAdvShowData> getAdvVersion(String json) {
        if (TextUtils.isEmpty(json)) {
            return getAdvVersion();
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            return getAdvVersion();
        }
        // optString returns "" for missing keys, so absent fields become empty strings rather than
        // null.
        String version = jsonObject.optString(VERSION);
        String md5 = jsonObject.optString(MD5);
        String endTime = jsonObject.optString(END_TIME);
        // Only the exact text "false" gives false. A missing key, which reads as "", or any other
        // value gives true, so records without the flag read as the first path.
        boolean isFirstFilePath = !FALSE.equals(jsonObject.optString(IS_FIRST_FILE_PATH));
        return getAdvVersion(version, md5, getEndTime(endTime), isFirstFilePath, null);
    }

    private static Date getEndTime(String endTime) {
        if (TextUtils.isEmpty(endTime)) {
            return null;
        }
        // The text must be a decimal count of seconds, as written by getEndTime(Date). For
        // example, "90" becomes a Date at 90000 ms, while zero or a negative value yields null,
        // the same as an empty field.
        Long endLong = Long.valueOf(endTime);
        if (endLong > 0) {
            return new Date(endLong * 1000);
        }
        return null;
    }

    public static IAdvDataParser<JSONObject> getJsonAdvDataParser() {
        return new JsonAdvDataParser();
    }

    public static IAdvRequest getAdvRequest(int tid) {
        // Negative ids are clamped to zero, so -5 produces a request for "0".
        if (tid < 0) {
            tid = 0;
        }
        return getAdvRequest(String.valueOf(tid));
    }

    public static AdvEvent getAdvEvent() {
        return new AdvEvent();
    }
}
