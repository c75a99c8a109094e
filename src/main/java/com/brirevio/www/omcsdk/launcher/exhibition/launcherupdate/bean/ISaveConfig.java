/*
 * Custom save settings: a storage path, the launcher file name and the UI style.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean;

/**
 * Desc : 自定义的保存路径
 */
public interface ISaveConfig {

    String getCustomPath();

    String getLauncherFileName();

    String getUiStyle();
}
