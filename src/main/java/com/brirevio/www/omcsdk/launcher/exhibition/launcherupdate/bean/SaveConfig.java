/*
 * Holds the save settings for the launcher config: a UI style, a custom path and a launcher file
 * name, all fixed at construction and read back through ISaveConfig.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean;

import android.text.TextUtils;

public class SaveConfig implements ISaveConfig {

    private final String mUiStyle;
    private final String mCustomPath;
    private final String mLauncherFileName;

    public SaveConfig(String mUiStyle, String mCustomPath, String mLauncherFileName) {
        // A null or empty style falls back to "young". The path and file name are stored as given,
        // so either may be null; the factory passes null for the file name.
        if (TextUtils.isEmpty(mUiStyle)){
            this.mUiStyle = "young";
        }else {
            this.mUiStyle = mUiStyle;
        }
        this.mCustomPath = mCustomPath;
        this.mLauncherFileName = mLauncherFileName;
    }

    @Override
    public String getCustomPath() {
        return mCustomPath;
    }

    @Override
    public String getLauncherFileName() {
        return mLauncherFileName;
    }

    @Override
    public String getUiStyle() {
        return mUiStyle;
    }
}
