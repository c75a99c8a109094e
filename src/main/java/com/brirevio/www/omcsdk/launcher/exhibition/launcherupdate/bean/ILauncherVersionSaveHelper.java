/*
 * Declares how launcher version data is stored: a base path, a save path, a file name, and two
 * alternative file paths chosen by a boolean. It also covers loading, saving and deleting
 * versions, with initHelper supplying the Context.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean;

import android.content.Context;

/**
 * Desc : 设置存储路径
 *
 */

public interface ILauncherVersionSaveHelper<T> {

    String TAG = "ILauncherVersionSaveHelper";


    String getLauncherBasePath();

    String getLauncherSavePath();

    String getLauncherFileName();

    String getLauncherFilePath(boolean isFilePath1);

    IVersion<T> loadVersion();

    boolean deleteFileVersion(boolean isFilePath1);

    String getUiStyle();

    boolean saveVersionAndData(IVersion<T> launcherVersion, String launcherStr);

    boolean saveVersion(IVersion<T> launcherVersion);


    void initHelper(Context context);
}
