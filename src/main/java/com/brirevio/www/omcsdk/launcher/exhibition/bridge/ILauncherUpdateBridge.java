/*
 * updateInfo takes the current versionCode. The callback receives the update data T with the apk
 * path, or an OMCError.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.bridge;

import com.brirevio.www.omcsdk.omcutils.OMCError;

/**
 * 启动器自身的升级：查询升级信息并下载apk
 */
public interface ILauncherUpdateBridge<T> {

    void updateInfo(int versionCode, CallBack<T> call);

    interface CallBack<T> {

        void callBack(T data, String apkPath);

        void onError(OMCError error);
    }
}
