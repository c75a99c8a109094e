/*
 * Version record of the home configuration holding data of type T. It has id, name, version
 * number, md5, UI style, whether it comes from assets and which file slot it belongs to. It
 * converts to and from a string for storage.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean;

/**
 * Desc : 首页配置的版本信息，T 为配置数据
 */
public interface IVersion<T> {

    String getConfigId();

    String getConfigName();

    void setConfigName(String name);

    int getConfigVersion();

    void setConfigVersion(int version);

    String getMD5();

    void setMD5(String mD5);

    String getUiStyle();

    void setUiStyle(String uiStyle);

    /**
     * 是否是assets中的资源版本
     */
    boolean isAssetRes();

    void setAssetRes(boolean assetRes);

    /**
     * 是否是FilePath_1目录的版本
     */
    boolean isFilePath_1();

    void setFilePath(boolean isFilePath_1);

    /**
     * Reports whether the record is usable.
     */
    boolean isLegal();

    /**
     * Compares this record with another version.
     */
    boolean isSameVersion(IVersion<T> version);

    /**
     * Parses a stored string back into a version; versionToStr produces that string.
     */
    IVersion<T> strToVersion(String json);

    String versionToStr();

    T getLauncherData();

    void setLauncherData(T data);
}
