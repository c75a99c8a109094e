/*
 * Handles the outcome of an apk download: installs the file on success or shows an error.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction;

import android.content.Context;

/**
 * apk 下载完成后的安装，下载失败的提示
 */
public interface IApkInstall {

    void loadInstall(Context context, String apkFilePath);

    void loadError(Context context);
}
