/*
 * Reads and writes version files under a save path for data of type T. It can delete a version,
 * save a version alone or with its data, resolve the launcher file path, and load a version or its
 * raw string.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean;

import android.content.Context;

/**
 * Desc : 按保存路径读写版本文件
 */
public interface ILauncherVersionSaveRealize<T> {

    /**
     * Picks one of two file slots by the boolean flag; the result reports success.
     */
    boolean dispatchDeleteFileVersion(String filePath, boolean isFilePath1);

    boolean dispatchSaveVersionAndData(String filePath, String savePath, IVersion<T> version, String data);

    boolean dispatchSaveVersion(String savePath, IVersion<T> version);

    int getConfigId();

    Context getContext();

    /**
     * Resolves the file path for the named launcher file under savePath, in the slot chosen by the
     * flag.
     */
    String getLauncherFilePathBySavePath(String savePath, boolean isFilePath1, String name);

    IVersion<T> loadVersion(String savePath, int configId);

    String loadVersionStr(String path, String fileName);
}
