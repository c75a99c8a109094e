/*
 * Carries the parameters of one load through the load chain. It holds the configuration id, load
 * types, version codes, file names and paths for each slot, and UI style. It can read the current
 * version from file and save or delete versions.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean;

import android.content.Context;

import com.brirevio.www.omcsdk.launcher.analysis.bean.LauncherScreen;

/**
 * Desc : 一次加载的参数，在加载链中传递
 */
public interface IUpdateLoadEvent {

    boolean deleteFileVersion(boolean isFilePath1);

    int geConfigId();

    int getAuthorityLoadType();

    Context getContext();

    int getCustomVersionCode();

    String getLauncherFileName();

    /**
     * The flag chooses between the two file slots.
     */
    String getLauncherFilePath(boolean isFilePath1);

    int getDefaultVersionCode();

    int getStartLoadType();

    String getUiStyle();

    boolean isSupportCustomVersionCode();

    /**
     * Tells whether falling back to default resources is allowed.
     */
    boolean isSupportDefault();

    IVersion<LauncherScreen> loadCurrentVersionByFile();

    boolean saveVersion(IVersion<LauncherScreen> version);

    boolean saveVersionAndData(IVersion<LauncherScreen> version, String data);
}
