/*
 * Static wrappers around org.json lookups. has, length, optJSONArray and optJSONObject turn a null
 * JSONObject or JSONArray into false, 0 or null, and the other opt getters pass the object
 * straight to org.json.
 */
package com.brirevio.www.omcsdk.launcher.analysis.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述：json工具类
 */
public class OMCJSONUtils {

    public static boolean has(JSONObject jObj, String key){
        // A null key returns false instead of reaching JSONObject.has.
        if (jObj == null || key == null){
            //防止 key == null
            return false;
        } else {
            return jObj.has(key);
        }
    }

    public static int length(JSONObject jObj){
        if (jObj == null){
            return 0;
        }
        return jObj.length();
    }
    public static boolean optBoolean(JSONObject jObj,String key){
        // org.json supplies its own defaults for missing or unconvertible keys: false here, NaN
        // for optDouble, 0 for optInt and an empty string for optString.
        return jObj.optBoolean(key, false);
    }

    public static double optDouble(JSONObject jObj,String key){
        return jObj.optDouble(key);
    }

    public static int optInt(JSONObject jObj,String key){
        return jObj.optInt(key);
    }

    public static int optInt(JSONObject jObj,String key,int defaultValue){
        return jObj.optInt(key,defaultValue);
    }

    public static JSONArray optJSONArray(JSONObject jObj,String key){
        if (jObj == null){
            return null;
        } else {
            return jObj.optJSONArray(key);
        }
    }

    public static JSONObject optJSONObject(JSONArray jArray,int position){
        if (jArray == null){
            return null;
        } else {
            return jArray.optJSONObject(position);
        }
    }

    public static String optString(JSONObject jObj,String key){
        return jObj.optString(key);
    }

    public static int length(JSONArray jArray){
        if (jArray == null){
            return 0;
        } else {
            return jArray.length();
        }
    }
}
