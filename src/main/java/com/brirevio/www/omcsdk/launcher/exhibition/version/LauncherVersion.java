/*
 * A plain Version value with four string fields, plus static helpers that turn it into a JSON
 * string and back; LauncherVerController stores each slot in preferences this way. Both directions
 * require version, versionFileName and resPath to be non-empty, while updateTime may be empty.
 * Serializing returns an empty string, and parsing returns null, when a required field is missing.
 * Getters map an unset field to an empty string, which the TextUtils.isEmpty checks rely on.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.version;

import android.text.TextUtils;
import android.util.Log;

import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;

import org.json.JSONException;
import org.json.JSONObject;

public class LauncherVersion implements Version {
    private static final String TAG = "LauncherVersion";
    /**
     * These are the JSON keys. Renaming one makes previously stored slots unreadable, because
     * parsing then finds required keys missing and returns null.
     */
    public static final String VERSION = "version";
    public static final String RES_PATH = "resPath";
    public static final String UPDATE_TIME = "updateTime";
    public static final String VERSION_FILE_NAME = "versionFileName";

    private String version;
    private String resPath;
    public String updateTime;
    private String versionFileName;

    public LauncherVersion() {
    }


    public static String getJsonStringByVersion(Version version) {
        JSONObject json = new JSONObject();
        // The check goes through the getters, so a null field counts as missing just like an empty
        // one.
        if (version == null || TextUtils.isEmpty(version.getVersion())
                || TextUtils.isEmpty(version.getVersionFileName())||TextUtils.isEmpty(version.getResPath())) {
            LauncherLog.log(Log.VERBOSE,TAG, "生成字符串失败");
            return "";
        }
        try {
            json.put(VERSION, version.getVersion());
            json.put(RES_PATH, version.getResPath());
            json.put(UPDATE_TIME, version.getUpdateTime());
            json.put(VERSION_FILE_NAME, version.getVersionFileName());
        } catch (JSONException e) {
            LauncherLog.eLog(TAG,e.getMessage());
            return "";
        }
        return json.toString();
    }

    public static LauncherVersion getVersionByJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        LauncherVersion version = new LauncherVersion();
        // optString yields an empty string for a missing key, so an absent field is caught by the
        // required-field check below.
        version.setVersion(json.optString(VERSION));
        version.setResPath(json.optString(RES_PATH));
        version.setUpdateTime(json.optString(UPDATE_TIME));
        version.setVersionFileName(json.optString(VERSION_FILE_NAME));
        if (TextUtils.isEmpty(version.getVersion())
                || TextUtils.isEmpty(version.getVersionFileName())||TextUtils.isEmpty(version.getResPath())) {
            LauncherLog.log(Log.VERBOSE,TAG, "生成launcherVersion失败");
            return null;
        }
        return version;
    }

    public static LauncherVersion getVersionByStr(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        JSONObject json;
        // Malformed JSON is logged and treated like an empty slot, returning null rather than
        // throwing.
        try {
            json= new JSONObject(str);
        } catch (JSONException e) {
            LauncherLog.eLog(TAG,e.getMessage());
            return null;
        }
        return getVersionByJson(json);
    }

    @Override
    public String getResPath() {
        return (resPath== null) ? "" : resPath;
    }


    @Override
    public String getUpdateTime() {
        return (updateTime== null) ? "" : updateTime;
    }

    @Override
    public String getVersion() {
        return (version == null) ? "" : version;
    }


    @Override
    public String getVersionFileName() {
        return (versionFileName == null) ? "" : versionFileName;
    }

    public void setResPath(String resPath) {
    this.resPath = resPath;
}

    public void setUpdateTime(String updateTime) {
    this.updateTime = updateTime;
}

    public void setVersion(String version) {
    this.version = version;
}

    public void setVersionFileName(String strFileName) {
        versionFileName = strFileName;
    }

}
