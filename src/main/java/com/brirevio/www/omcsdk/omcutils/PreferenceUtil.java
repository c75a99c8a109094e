/*
 * Wraps one private SharedPreferences file held by a lazily created instance; the static getString
 * and putString go through that instance, so init must run once with a non-null context before any
 * value persists.
 */
package com.brirevio.www.omcsdk.omcutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的字符串偏好存储。init 之前读取返回空字符串，写入不生效。
 */
public class PreferenceUtil {

    private static final String OMC_SDK = "torsazo.omc.sdk";

    public static PreferenceUtil getInstance(){
        return Holder.instance;
    }

    private static final class Holder{
        private static final PreferenceUtil instance = new PreferenceUtil();
    }

    private SharedPreferences mShared;

    private PreferenceUtil(){

    }

    public void init(Context context){
        // A null context leaves any earlier preferences in place.
        if (context != null){
            mShared = context.getApplicationContext().getSharedPreferences(OMC_SDK, Context.MODE_PRIVATE);
        }
    }

    public static String getString(String key){
        SharedPreferences shared = getInstance().mShared;
        return shared == null ? "" : shared.getString(key, "");
    }

    public static void putString(String key, String value){
        SharedPreferences shared = getInstance().mShared;
        if (shared != null){
            // apply updates memory at once and writes to disk in the background.
            shared.edit().putString(key, value).apply();
        }
    }
}
