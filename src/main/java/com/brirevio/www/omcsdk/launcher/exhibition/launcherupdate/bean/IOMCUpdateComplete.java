/*
 * Result of a successful init or update: the start load type, the UI style and the new version.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean;

/**
 * Desc : 初始化或更新成功的结果
 */
public interface IOMCUpdateComplete<T> {

    int getStartLoadType();

    String getUiStyle();

    IVersion<T> getVersion();
}
