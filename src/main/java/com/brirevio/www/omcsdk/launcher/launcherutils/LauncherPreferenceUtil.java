/*
 * Stores and reads string values, including two version entries, in one private SharedPreferences
 * file through a lazily created process-wide singleton. init must run with a non-null Context
 * before any read or write has effect; until then every getter returns its default and every put
 * returns false.
 */
package com.brirevio.www.omcsdk.launcher.launcherutils;

import android.content.Context;
import android.content.SharedPreferences;

public class LauncherPreferenceUtil {

    private static final String LAUNCHER = "torsazo.omc.launcher";

    private static final String VERSION_ONE = "version_one";
    private static final String VERSION_TWO = "version_two";

    public static final LauncherPreferenceUtil getInstance(){
        return Holder.instance;
    }

    private static final class Holder{
        private static final LauncherPreferenceUtil instance = new LauncherPreferenceUtil();
    }

    //上下文对象
    private Context mContext;
    //SharedPreferences
    private SharedPreferences mShared;

    private LauncherPreferenceUtil(){

    }

    public void init(Context context){
        if (context == null){
            return;
        }
        // Only the first successful call opens the preferences; while both fields are set, later
        // calls with another Context are ignored.
        if (mContext == null || mShared == null){
            //getApplicationContext 防止内存泄露
            mContext = context.getApplicationContext();
            mShared = mContext.getSharedPreferences(LAUNCHER,Context.MODE_PRIVATE);
        }
    }

    /**
     * 判断上下文是否为空
     * @return 为空true
     */
    public boolean isNullContext(){
        return mContext == null;
    }

    /**
     * 读取字符串的值
     * @param key 键
     * @param def 默认值
     * @return value
     */
    public String getString(String key,String def){
        // mShared stays null until init succeeds, so the default is returned instead of throwing.
        if (mShared != null){
            return mShared.getString(key,def);
        }
        return def;
    }

    public String getString(String key){
        // An absent key and an uninitialized store both read back as this default, so the two
        // version getters cannot tell them apart.
        return getString(key,"");
    }

    public String getVersionOne(){
        return getString(VERSION_ONE);
    }

    public String getVersionTwo(){
        return getString(VERSION_TWO);
    }

    /**
     * 字符串存储
     * @param key 键
     * @param value 值
     * @return result
     */
    public boolean putString(String key,String value){
        if(mShared != null){
            // commit writes synchronously and its success flag is what is returned, so the calling
            // thread waits for the disk write.
            return mShared.edit().putString(key,value).commit();
        }
        return false;
    }

    public boolean putVersionOne(String value){
        return  putString(VERSION_ONE,value);
    }

    public boolean putVersionTwo(String value){
        return  putString(VERSION_TWO,value);
    }

}
