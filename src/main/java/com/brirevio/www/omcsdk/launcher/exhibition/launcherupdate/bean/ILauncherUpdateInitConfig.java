/*
 * Parameters fixed at initialization; geConfigId returns the configuration id.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean;

/**
 * Desc : 不允许用户修改的参数，只能应用初始化执行
 */
public interface ILauncherUpdateInitConfig {

    int geConfigId();
}
