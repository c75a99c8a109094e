/*
 * Converts a VersionV3 to and from a small JSON record with the keys ConfigVersion, FilePath_1,
 * MD5 and UiStyle. Neither the config id nor the LauncherScreen data is in the JSON. strToVersion
 * takes the id as an argument and returns a version without data, which needs data set before
 * isLegal can pass. getVersion builds a version directly from fields.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.factory;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.analysis.bean.LauncherScreen;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.IVersion;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.VersionV3;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionTransformFactoryV3 implements IVersionTransformFactory<LauncherScreen> {

    private static String TAG = "VersionTransform";

    private final String ConfigVersion = "ConfigVersion";
    private final String FilePath_1 = "FilePath_1";
    private final String MD5 = "MD5";
    private final String UiStyle = "UiStyle";

    @Override
    public IVersion<LauncherScreen> strToVersion(String configId, String str) {
        // Empty text or an empty id returns null before any parsing.
        if (TextUtils.isEmpty(str)) {
            LogUtil.e(TAG, "str = null");
            return null;
        }
        if (TextUtils.isEmpty(configId)) {
            LogUtil.e(TAG, "configId = null");
            return null;
        }

        JSONObject jsonObject = null;
        // Bad JSON is logged and jsonObject stays null, which the next check turns into a null
        // return instead of an exception.
        try {
            jsonObject = new JSONObject(str);
        } catch (JSONException e) {
            LogUtil.e(TAG, "str 转换 JSONObject 异常", e);
        }
        if (jsonObject == null) {
            LogUtil.e(TAG, "jsonObject = null");
            return null;
        }
        // ConfigVersion, FilePath_1 and MD5 are required; UiStyle is optional and reads as "" when
        // missing. Example: {"ConfigVersion":3,"FilePath_1":true,"MD5":"x"} gives version 3 on
        // file path 1 with an empty style.
        if (!(jsonObject.has(ConfigVersion) && jsonObject.has(FilePath_1) && jsonObject.has(MD5))) {
            LogUtil.e(TAG, "json error get VersionV3 = null, json = " + str);
            return null;
        }

        // optInt gives 0 when the value is not a number.
        int configVersion = jsonObject.optInt(ConfigVersion);
        boolean isFilePath1 = jsonObject.optBoolean(FilePath_1, false);
        String uiStyle = jsonObject.optString(UiStyle);

        String md5 = jsonObject.optString(MD5);
        return new VersionV3(configId, configVersion, md5, uiStyle, isFilePath1);

    }



    @Override
    public String versionToStr(IVersion<LauncherScreen> version) {
        // A null version still produces "{}", not null, while a JSONException produces "".
        JSONObject jsonObject = new JSONObject();
        if (version == null) {
            LogUtil.e(TAG, "VersionV3 = null");
        } else {
            final int configVersion = version.getConfigVersion();
            final boolean isFilePath1 = version.isFilePath_1();
            // Null MD5 or style becomes "", so every key is written and strToVersion finds MD5
            // when reading it back.
            String md5 = version.getMD5() == null ? "" : version.getMD5();
            String uiStyle = version.getUiStyle() == null ? "" : version.getUiStyle();
            try {
                jsonObject.put(ConfigVersion, configVersion);
                jsonObject.put(FilePath_1, isFilePath1);
                jsonObject.put(UiStyle, uiStyle);
                jsonObject.put(MD5, md5);
            } catch (JSONException e) {
                LogUtil.e(TAG, "VersionV3 转换 JSONObject 异常", e);
                return "";
            }
        }

        return jsonObject.toString();

    }

    @Override
    public IVersion<LauncherScreen> getVersion(String configId, int configVersion, String md5, boolean isFilePath1, LauncherScreen data) {
        // Passes an empty style, which sticks only when data is null; with data, the constructor
        // takes the style from the data instead.
        return new VersionV3(configId, configVersion, md5, "", isFilePath1, data);
    }

}
