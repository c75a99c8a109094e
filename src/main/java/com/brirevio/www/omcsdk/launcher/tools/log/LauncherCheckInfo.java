package com.brirevio.www.omcsdk.launcher.tools.log;

/**
 * 校验日志信息：既能输出日志，又能作为子控件的上级信息
 */
public interface LauncherCheckInfo extends LogInput, LauncherParentParam {
}
