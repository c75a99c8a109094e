/*
 * Holds the current configuration version and lets it be replaced.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean;

/**
 * Desc : 当前版本的持有者
 */
public interface IVersionController<T> {

    IVersion<T> getCurrentVersion();

    void setCurrentVersion(IVersion<T> version);
}
