/*
 * Carries a parent control's class tag, launcher tag and id, plus the source file path.
 */
package com.brirevio.www.omcsdk.launcher.tools.log;

/**
 * 上级控件的信息，传给子控件的校验，用于日志中指出错误所在的位置
 */
public interface LauncherParentParam {

    String getParentClassTag();

    String getParentLauncherTag();

    String getParentId();

    /**
     * 数据来源的文件路径
     */
    String getFilePath();
}
