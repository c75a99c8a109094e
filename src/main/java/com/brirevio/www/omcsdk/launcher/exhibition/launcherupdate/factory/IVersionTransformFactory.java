/*
 * Converts between a version and the string it is stored as, and builds versions from their parts.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.factory;

import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.IVersion;

/**
 * Desc : 版本与其保存的字符串之间的转换
 */
public interface IVersionTransformFactory<T> {

    IVersion<T> strToVersion(String configId, String str);

    String versionToStr(IVersion<T> version);

    /**
     * Builds a version from configuration id, version number, md5, file slot and data.
     */
    IVersion<T> getVersion(String configId, int configVersion, String md5, boolean isFilePath_1, T data);
}
