/*
 * Checks a network package or local data against the current local version and returns the
 * resulting version.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean;

/**
 * Desc : 校验网络包(U)和本地数据(T)，得到新的版本
 */
public interface ILauncherCheckUpdate<T, U> {

    IVersion<T> parseCheckPackageRes(U updatePackage, IVersion<T> localVersion);

    IVersion<T> parseCheckLocalRes(IVersion<T> localVersion, T data);

    /**
     * Same check as the overload above, also given an md5 of the data.
     */
    IVersion<T> parseCheckLocalRes(IVersion<T> localVersion, T data, String md5);
}
