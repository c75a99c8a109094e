/*
 * Settings the user may change at runtime: a version code, and whether setting it is supported.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean;

/**
 * Desc : 用户可以动态设置的变量
 */
public interface ILauncherUpdateConfig {

    int getVersionCode();

    boolean isSupportSetVersionCode();
}
