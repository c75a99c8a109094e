/*
 * Wraps one SharedPreferences file for string values; init must run first, or reads return the
 * default and writes return false. mShared is static, so the first successful init fixes the file
 * for every instance, and a later init with another name still uses that first file.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.cachedata;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceLauncherUtil {

    private static final String name = "torsazo.omc.launcher";

    private Context mContext;

    public static final String PREFERENCE_KEY_LIVE_INFO = "preference.key.live.info";

    private static SharedPreferences mShared;

    public void init(Context context){

        init(context,name);
    }

    public void init(Context context,String name){

        // A null context throws here; only the application context is kept.
        mContext = context.getApplicationContext();
        if(mContext != null && mShared == null){

            mShared = mContext.getSharedPreferences(name,Context.MODE_PRIVATE);
        }
    }

    public String getString(String key){

        return getString(key,"");
    }

    public String getString(String key,String defaultValue){

        if(mShared != null){

            return mShared.getString(key,defaultValue);
        }

        return defaultValue;
    }

    public boolean putString(String key,String value){

        if(mShared != null){

            // commit writes synchronously and returns whether it succeeded, and that result is
            // passed straight back.
            return mShared.edit().putString(key,value).commit();
        }

        return false;
    }
}
